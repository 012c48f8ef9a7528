/* Stand-in for the closed navigation SDK (not available): request signing; here a SHA-256 hex digest of the text. */
package com.didi.hawiinav.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class lsleskeiskm {
    private lsleskeiskm() {
    }

    public static String zcmsdlfljwpkssd(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
