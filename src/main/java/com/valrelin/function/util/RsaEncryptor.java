package com.valrelin.function.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    /**
     * 使用 RSA 公钥加密,填充方式为 OAEPWithSHA1AndMGF1Padding
     * @param content 加密内容
     * @param publicKey 编码后的 RSA 公钥
     * @return 编码后的密文
     */
    public static String encrypt(String content, String publicKey) throws Exception {
        // OAEP adds random padding, so the same content gives a different ciphertext on each call.
        return encryptWith(content, publicKey, "RSA/NONE/OAEPWithSHA1AndMGF1Padding");
    }

    /**
     * 使用 RSA 公钥加密
     * @param content 加密内容
     * @param publicKey 编码后的 RSA 公钥
     * @param  transformation JCE transformation, 常见的加密填充方式有:
     *                RSA/NONE/PKCS1Padding, RSA/NONE/OAEPWithSHA1AndMGF1Padding,
     *                RSA/NONE/OAEPWithSHA256AndMGF1Padding 等
     * @return 编码后的密文
     */
    public static String encryptWith(String content, String publicKey, String transformation) throws Exception {
        PublicKey key = loadPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The whole text is encrypted in one doFinal block. Its byte length is limited by the key
        // size minus the padding overhead, and longer input makes doFinal throw.
        byte[] cipherData = cipher.doFinal(content.getBytes("UTF-8"));
        return TextCodec.encoder().encodeToString(cipherData);
    }

    private static PublicKey loadPublicKey(String pem) throws Exception {
        // The key text must decode through TextCodec to X.509 SubjectPublicKeyInfo bytes; no
        // header lines are stripped here.
        byte[] derData = TextCodec.decoder().decode(pem.getBytes());
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(derData);
        return KeyFactory.getInstance("RSA").generatePublic(keySpec);
    }
}
