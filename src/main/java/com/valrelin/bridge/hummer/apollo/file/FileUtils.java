/*
 * Static helpers for app-private file work: resolving or creating a storage directory, writing
 * bytes or a string to a path, reading a file or a bundled asset back as text, and deleting a path
 * together with everything below it. The read and write methods catch their own exceptions and
 * print the stack trace instead of throwing. Callers therefore see failure only as a missing file,
 * a partial or empty string, or null from readAsset. Both read methods rebuild text line by line
 * and end every line with "\n", so a file without a trailing newline gains one.
 */
package com.valrelin.bridge.hummer.apollo.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class FileUtils {


    /**
     * An empty or null dirName selects the cache directory itself; otherwise dirName names a
     * folder inside the files directory, e.g. "bundles" gives <filesDir>/bundles. A missing folder
     * is created with all its parents, and the File is returned even when creation failed, with
     * only an error log to show it.
     */
    public static File getInternalDirectory(Context context, String dirName) {
        File folder;
        if (TextUtils.isEmpty(dirName)) {
            folder = context.getCacheDir();
        } else {
            folder = new File(context.getFilesDir(), dirName);
        }
        // Starts true so that a folder that already exists never triggers the error log below.
        boolean success = true;

        if (!folder.exists()) {
            success = folder.mkdirs();
        }

        if (!success) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return folder;
    }

    /**
     * 写入字节数据到文件
     */
    public static void writeBytes(String filePath, byte[] data) {
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, so the data replaces the old content
            // rather than being appended; the stream is closed in finally whether or not the write
            // succeeded.
            fos = new FileOutputStream(filePath);
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入字符串到文件
     */
    public static void writeString(String filePath, String content){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            // getBytes() with no argument encodes with the platform's default charset.
            fos.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取文件中的所有字符串
     */
    public static String readString(String filePath){
        StringBuilder result = new StringBuilder();
        InputStreamReader read = null;
        try{
            // Closing this reader in the finally block also closes the FileInputStream it wraps.
            read = new InputStreamReader(new FileInputStream(filePath),"utf-8");//考虑到编码格式
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineString = null;
            while((lineString = bufferedReader.readLine()) != null){
                // readLine strips "\n", "\r" and "\r\n" terminators, so each line is rejoined with
                // "\n"; a file that cannot be opened yields "".
                result.append(lineString).append("\n");
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(read != null){
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    /**
     * Reads an asset as UTF-8 text, line by line, each line ending in "\n". Returns null only when
     * the asset cannot be opened; a read error partway through returns the lines read so far.
     */
    public static String readAsset(Context context, String assetName) {
        try {
            InputStream is = context.getAssets().open(assetName);
            InputStreamReader isr = null;
            try {
                isr = new InputStreamReader(is, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            BufferedReader bf = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String line;
            try {
                while ((line = bf.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除路径
     */
    public static void deletePath(String path){
        deleteRecursively(new File(path));
    }
    /**
     * Depth-first: every child is deleted before its directory, because File.delete does not
     * remove a non-empty directory. A path that does not exist is left alone, and the results of
     * delete are not checked.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            fileOrDirectory.delete();
        }else if(fileOrDirectory.exists()){
            fileOrDirectory.delete();
        }
    }
}
