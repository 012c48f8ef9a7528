/*
 * Generates a fresh 2048-bit RSA key pair and passes "abc" and the Base64 public key to b_2.a and
 * to RsaEncryptor.encrypt. The first result must decrypt with the private key under RSA OAEP with
 * SHA-1 and MGF1, and the two results must differ.
 */
package com.valrelin.function.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RsaEncryptorTest {

    @Test
    public void encryptsWithOaepForThePrivateKeyHolder() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded on an RSA public key yields X.509 SubjectPublicKeyInfo DER, which is then
        // Base64-encoded with the standard alphabet.
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        String first = b_2.a("abc", publicKey);
        String second = RsaEncryptor.encrypt("abc", publicKey);
        // Only inequality is checked; with randomised OAEP padding, even two encryptions of "abc"
        // under one key differ.
        assertNotEquals(first, second);

        Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // The private key must recover the UTF-8 bytes of "abc".
        assertEquals("abc", new String(cipher.doFinal(Base64.getDecoder().decode(first)), StandardCharsets.UTF_8));
    }
}
