package com.didi.unifylogin.utils;

/** The same encryption as {@link CryptoUtils}, under the name some presenters use. */
public final class CellEncryptor extends CryptoUtils {
    private CellEncryptor() {
    }
}
