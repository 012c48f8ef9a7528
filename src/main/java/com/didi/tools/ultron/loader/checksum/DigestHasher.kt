/*
 * Computes the MD5 of a stream by reading 1024-byte chunks. digestHex turns the 16 result bytes
 * into 32 lowercase hex characters through encodeHex.
 */
package com.didi.tools.ultron.loader.checksum

import java.io.InputStream
import java.security.MessageDigest

/**
 * Computes a message digest of an InputStream.
 */
internal object DigestHasher {
    /**
     * Reads the whole stream and returns its digest.
     */
    fun digest(inputStream: InputStream): ByteArray {
        val buffer = ByteArray(1024)
        val md5 = MessageDigest.getInstance("MD5")
        // read returns -1 at end of stream, which ends the loop. The stream is left open for the
        // caller to close.
        var length = inputStream.read(buffer, 0, buffer.size)
        while (length != -1) {
            md5.update(buffer, 0, length)
            length = inputStream.read(buffer, 0, buffer.size)
        }
        return md5.digest()
    }

    fun digestHex(inputStream: InputStream): String {
        return String(encodeHex(digest(inputStream), HEX_DIGITS))
    }

    private fun encodeHex(data: ByteArray, toDigits: CharArray): CharArray {
        // Each byte becomes two hex characters, so the output length is size shl 1.
        val outLen = data.size shl 1
        val out = CharArray(outLen)
        var j = 0
        var i = 0
        while (i < data.size) {
            // Masking strips the sign extension. For example, byte 0xA7 becomes -89 as an Int;
            // masking with 0xF0 gives 0xA0, and ushr 4 gives 10, which is 'a'. The next line masks
            // with 0x0F, giving 7, which is '7'.
            out[j++] = toDigits[(0xF0 and data[i].toInt()) ushr 4]
            out[j++] = toDigits[0x0F and data[i].toInt()]
            i++
        }
        return out
    }

    private val HEX_DIGITS = "0123456789abcdef".toCharArray()
}
