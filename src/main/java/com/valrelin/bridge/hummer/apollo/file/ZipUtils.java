/*
 * Extracts a zip archive into a target directory and returns a File for each entry it handled. It
 * extracts either every entry or only those whose normalised name contains a given substring. The
 * unzip overloads turn blank paths into null and call unzipFiles, which walks the entries and
 * skips any name containing "../". It hands the rest to extractEntry, which prepares directories
 * and files through ensureDirectory and ensureFile before copying bytes. A finish event is sent to
 * MFETracker whenever extraction ends, and a fail event is sent before an exception is rethrown.
 */
package com.valrelin.bridge.hummer.apollo.file;

import android.util.Log;

import com.valrelin.bridge.hummer.regist.clazz.MFETracker;
import com.valrelin.info.MFEContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip文件到指定的目录
 */
public class ZipUtils {

    /**
     * 解压文件
     *
     * @param zipFilePath 文件路径
     * @param descDir     解压后存放的目录
     * @return 解压后的文件的文件路径列表
     */
    public static List<File> unzip(String zipFilePath, String descDir) throws IOException {
        return unzip(zipFilePath, descDir, null);
    }


    /**
     * 解压zip包的Jsbundle文件到指定的目录
     */
    public static List<File> unzip(String zipFilePath, String descDir, String jsbundleEntryName) throws IOException {
        // A blank zip path or target path becomes null here, which makes unzipFiles return null
        // instead of throwing.
        return unzipFiles(toFile(zipFilePath), toFile(descDir), jsbundleEntryName);
    }

    private static File toFile(String path) {
        return isBlank(path) ? null : new File(path);
    }


    /**
     * 解压文件传递的目录
     *
     * @param zipFile 待解压文件
     * @param descDir 解压的目标文件夹
     * @return 解压后的文件的文件路径列表
     */
    public static List<File> unzipFiles(File zipFile, File descDir, String jsbundleEntryName) throws IOException {
        if (zipFile == null || descDir == null) {
            return null;
        }
        List<File> unzipFiles = new ArrayList<>();
        // 打开压缩文件
        ZipFile zip = new ZipFile(zipFile);
        // 开始解压
        Enumeration<? extends ZipEntry> entries = zip.entries();
        ZipEntry entry;
        String entryName;
        try {
            // A blank jsbundleEntryName means extract everything; otherwise only entries whose
            // name contains it as a substring are extracted, e.g. "main.js" also matches
            // "dir/main.js.map".
            if(isBlank(jsbundleEntryName)){
                //解压所有的文件
                while (entries.hasMoreElements()) {
                    entry = entries.nextElement();
                    // Backslashes become forward slashes first, so "a\..\b" is caught by the "../"
                    // test below just like "a/../b".
                    entryName = entry.getName().replace("\\", "/");
                    if(!entryName.contains("../")){
                        // A false result from extractEntry stops extraction and returns the list
                        // built so far without an exception. The failed entry is already in that
                        // list, because extractEntry adds each File before creating it.
                        if (!extractEntry(descDir, unzipFiles, zip, entry, entryName)) return unzipFiles;
                    }else{
                        Log.e("ZipUtils", "entryName: " + entryName + " is dangerous!");
                    }
                }
            }else{
                //只解压Jsbundle文件
                while (entries.hasMoreElements()) {
                    entry = entries.nextElement();
                    entryName = entry.getName().replace("\\", "/");
                    if(!entryName.contains("../")){
                        if(entryName.contains(jsbundleEntryName)){
                            if (!extractEntry(descDir, unzipFiles, zip, entry, entryName)) return unzipFiles;
                        }
                    }else{
                        Log.e("ZipUtils", "entryName: " + entryName + " is dangerous!");
                    }
                }
            }

        } catch (Exception e) {
            // Errors during extraction are tracked, then thrown to the caller.
            MFETracker.trackEvent("1320", "fetchJsBundle_zip_fail", MFEContext.appInfo());
            // The zip is still closed and the finish event is still sent in finally before the
            // exception reaches the caller.
            throw e;
        } finally {
            MFETracker.trackEvent("1320", "fetchJsBundle_zip_finish", MFEContext.appInfo());
            zip.close();
        }
        return unzipFiles;
    }


    // 返回false时停止解压
    private static boolean extractEntry(File descDir, List<File> unzipFiles, ZipFile zip, ZipEntry entry, String entryName) throws IOException {
        // 如果是文件夹，就创建个文件夹
        File outputFile = new File(descDir, entryName);
        unzipFiles.add(outputFile);
        // A directory entry is created, or accepted if it already exists as a directory; a plain
        // file at that path returns false and halts extraction.
        if (entry.isDirectory()) {
            return ensureDirectory(outputFile);
        } else {
            // 如果是文件，就先创建一个文件，然后用io流把内容copy过去
            if (!ensureFile(outputFile)) {
                return false;
            }
            // 将压缩文件内容写入到这个文件中
            InputStream is = null;
            BufferedOutputStream fos = null;
            try {
                is = new BufferedInputStream(zip.getInputStream(entry));
                // FileOutputStream truncates the file that ensureFile just created or found. Bytes
                // are copied through an 8192-byte buffer until read returns -1, and both streams
                // are closed in finally even if the copy throws.
                fos = new BufferedOutputStream(new FileOutputStream(outputFile));
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }

            } finally {
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }

            }
        }
        return true;
    }


    /**
     * Returns true only if the path ends up as a directory: an existing file gives false, and a
     * missing path is created together with its parents.
     */
    private static boolean ensureDirectory(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isDirectory();
        } else {
            return file.mkdirs();
        }
    }


    /**
     * Returns true only if the path ends up as a regular file. An existing directory gives false;
     * otherwise the parent directory is ensured first, then createNewFile makes an empty file, and
     * an IOException there gives false.
     */
    private static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        } else {
            if (!ensureDirectory(file.getParentFile())) {
                return false;
            } else {
                try {
                    return file.createNewFile();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
                return false;
            }
        }
    }

    /**
     * Checks if a String is whitespace, empty ("") or null.
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    private static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
