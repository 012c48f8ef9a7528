/*
 * Encrypts a UTF-8 string with an RSA public key and returns the ciphertext as text from
 * EncodingUtils. The key arrives as text that EncodingUtils decodes into X.509-encoded bytes, and
 * encryption uses OAEP padding with SHA-1 and MGF1.
 */
package com.didi.didipay.pay.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static String encryptRsa(String content, String pubkey) throws Exception {
        PublicKey   publicKey = buildPublicKey(pubkey);
        Cipher      cipher    = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // OAEP limits input size: with a 2048-bit key and SHA-1, at most 256 - 2*20 - 2 = 214
        // bytes of UTF-8 fit, and longer content makes doFinal throw.
        byte[]      encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        return EncodingUtils.getEncoder().encodeToString(encrypted);
    }
    private static PublicKey buildPublicKey(String pubkey) throws Exception {
        // Undecodable text or invalid key bytes make decode or generatePublic throw, and the
        // exception propagates to the caller.
        byte[]              keyBytes = EncodingUtils.getDecoder().decode(pubkey.getBytes());
        X509EncodedKeySpec  x509Key  = new X509EncodedKeySpec(keyBytes);
        KeyFactory          factory  = KeyFactory.getInstance("RSA");
        return factory.generatePublic(x509Key);
    }
}
