/*
 * Packs named byte arrays and files into ZIP archives, either onto a caller's stream or into a
 * file, and can pass the archive bytes through Encoder before saving them. The two list-taking
 * builders share one flow. Files from the path list become entries named by their last path
 * segment, then each key/value pair from the entry list becomes an entry, with each list locked
 * while it is walked. readBytes and writeBytes are whole-file read and write helpers, and
 * writeBytes saves the encoded result.
 */
package com.didichuxing.omega.sdk.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map.Entry;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 */

public class ZipUtils {

    /**
     * write byte[] entries to outputStream, format: zip.
     *
     * @param entries   条目名称与内容列表
     * @param outStream 输出流
     * @throws IOException
     */
    public static void writeZipEntries(List<Entry<String, byte[]>> entries, OutputStream outStream)
            throws IOException {
        ZipOutputStream zip = null;
        try {
            // Closing zip in the finally block also closes the BufferedOutputStream and the
            // caller's outStream, so that stream cannot be written to after this returns. Closing
            // also flushes the buffer and writes the archive's central directory.
            zip = new ZipOutputStream(new BufferedOutputStream(outStream));
            for (Entry<String, byte[]> e : entries) {
                String name = e.getKey();
                byte[] data = e.getValue();
                // ZipOutputStream rejects a repeated entry name with a ZipException, so keys must
                // be unique across the list.
                zip.putNextEntry(new ZipEntry(name));
                zip.write(data);
                zip.closeEntry();
            }
        } finally {
            if (zip != null) {
                zip.close();
            }
        }
    }


    /**
     * 将指定的文件路径列表和引用列表打成ZIP文件
     *
     * @param paths 文件路径列表
     * @param list  引用列表
     * @param out 压缩文件
     * @throws IOException
     */
    public static void zipToFile(List<String> paths,
            List<Entry<String, byte[]>> list, File out) throws IOException {
        // Opening the FileOutputStream creates or truncates out before any input file is read.
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(out)));
        byte[] buffer = new byte[8192];

        try {
            int len;
            if (paths != null) {
                // Locking paths keeps other code that synchronizes on the same list from changing
                // it mid-iteration, which could otherwise throw ConcurrentModificationException.
                synchronized (paths) {
                    for (String path : paths) {
                        FileInputStream fis = new FileInputStream(path);
                        BufferedInputStream bis = new BufferedInputStream(fis,
                                8192);
                        try {
                            // The entry name is the text after the last '/', so "/data/logs/a.txt"
                            // gives "a.txt". A path with no '/' gives lastIndexOf -1 + 1 = 0, the
                            // whole string. Two paths with the same last segment collide as
                            // duplicate entries.
                            String name = path.substring(path.lastIndexOf("/") + 1);
                            // No closeEntry follows the copy loop, because the next putNextEntry
                            // or the final close finishes the open entry.
                            zos.putNextEntry(new ZipEntry(name));
                            // Copies in chunks of up to 8192 bytes, reusing one buffer for all
                            // files; read returns -1 at end of file.
                            while ((len = bis.read(buffer, 0, 8192)) != -1) {
                                zos.write(buffer, 0, len);
                            }
                        } finally {
                            bis.close();
                        }
                    }
                }
            }
            if (list != null) {
                // Same locking as for paths; keys must be unique and must also differ from the
                // names taken from the file paths.
                synchronized (list) {
                    for (Entry<String, byte[]> e : list) {
                        String name = e.getKey();
                        byte[] data = e.getValue();
                        zos.putNextEntry(new ZipEntry(name));
                        zos.write(data);
                        zos.closeEntry();
                    }
                }
            }

        } finally {
            zos.close();
        }
    }


    /**
     * 将文件路径列表和条目列表打包、编码后写入文件
     *
     * @param paths 文件路径列表
     * @param list  条目列表
     * @param out   编码后的文件
     */
    public static void zipToEncodedFile(List<String> paths, List<Entry<String, byte[]>> list, File out) throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // The whole archive is built in memory, so its size is bounded by the heap rather than by
        // disk space.
        ZipOutputStream zos = new ZipOutputStream(bao);
        byte[] buffer = new byte[8192];

        try {
            int len;
            if (paths != null) {
                synchronized (paths) {
                    for (String path : paths) {
                        FileInputStream fis = new FileInputStream(path);
                        BufferedInputStream bis = new BufferedInputStream(fis,
                                8192);
                        try {
                            String name = path.substring(path.lastIndexOf("/") + 1);
                            zos.putNextEntry(new ZipEntry(name));
                            while ((len = bis.read(buffer, 0, 8192)) != -1) {
                                zos.write(buffer, 0, len);
                            }
                        } finally {
                            bis.close();
                        }
                    }
                }
            }
            if (list != null) {
                synchronized (list) {
                    for (Entry<String, byte[]> e : list) {
                        String name = e.getKey();
                        byte[] data = e.getValue();
                        zos.putNextEntry(new ZipEntry(name));
                        zos.write(data);
                        zos.closeEntry();
                    }
                }
            }
        } finally {
            // close must come before toByteArray because it finishes the last entry and writes the
            // central directory; without that, raw would not be a complete archive.
            zos.close();
            byte[] raw = bao.toByteArray();
            bao.close();
            if (raw != null) {
                byte[] enc = Encoder.encode(raw);
                // When Encoder.encode returns null, out is left untouched.
                if (enc != null) {
                    writeBytes(enc, out);
                }
            }
        }
    }


    /**
     * Overwrites file with data. An open or write error reaches the caller.
     */
    private static void writeBytes(byte[] data, File file) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
    }

    public static byte[] readBytes(File file) throws IOException {
        long fileSize = file.length();
        // A size above Integer.MAX_VALUE cannot fit in one array, so null is returned without
        // reading. A missing file reports length 0 and then fails in the FileInputStream
        // constructor.
        if (fileSize > Integer.MAX_VALUE) {
            return null;
        }
        byte[] buffer = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            buffer = new byte[(int) fileSize];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // read returns -1. An empty file skips the loop and yields a zero-length array.
            while (offset < buffer.length
                    && (numRead = fis.read(buffer, offset, buffer.length
                    - offset)) >= 0) {
                offset += numRead;
            }
            // 确保所有数据均被读取，否则返回 null
            if (offset != buffer.length) {
                return null;
            }
        } finally {
            if (fis != null)
                fis.close();
        }
        return buffer;
    }

}
