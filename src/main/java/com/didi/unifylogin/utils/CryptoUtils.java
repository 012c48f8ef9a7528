package com.didi.unifylogin.utils;

import android.content.Context;
import android.util.Base64;

import com.didi.unifylogin.api.LoginConfig;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a cell, ID number or password for the login server with its RSA public key
 * ({@link LoginConfig#setEncryptKey}, Base64 X.509); the result is Base64. Without a key, or on
 * a failure, the result is "" and the line is logged.
 */
public class CryptoUtils {

    public static String encrypt(Context context, String text) {
        String key = LoginConfig.getEncryptKey();
        if (text == null || key == null || key.isEmpty()) {
            LogUtils.log("CryptoUtils: nothing to encrypt or no key");
            return "";
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.log("CryptoUtils: " + e);
            return "";
        }
    }
}
