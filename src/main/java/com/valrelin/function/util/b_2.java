package com.valrelin.function.util;

/**
 * RsaEncryptor under the short name the pay SDK calls.
 */
public class b_2 extends RsaEncryptor {

    public static String a(String content, String publicKey) throws Exception {
        return encrypt(content, publicKey);
    }
}
