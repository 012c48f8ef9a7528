/*
 * Decides which JavaScript bundle to run for a config key, choosing among three copies: a remote
 * one described by fetchBundleInfo, an installed one under the internal JsBundles/<name> directory
 * with its info JSON file, and a versioned .js file in assets. An update is needed only when the
 * remote version beats both the installed and the assets copy. loadBundle downloads forced updates
 * before loading, while fetchBundle downloads non-forced ones. downloadBundle checks the MD5 sign,
 * then deletes, unzips and records the bundle under the class lock shared by the synchronized
 * static methods. compareVersion orders dotted numeric versions.
 */
package com.valrelin.bridge.hummer.apollo;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;
import com.google.gson.Gson;
import com.valrelin.bridge.hummer.apollo.file.FileUtils;
import com.valrelin.bridge.hummer.apollo.file.Md5Utils;
import com.valrelin.bridge.hummer.apollo.file.NoOpUtils;
import com.valrelin.bridge.hummer.apollo.file.ZipUtils;
import com.valrelin.function.http.DownloadCallback;
import com.valrelin.function.http.HttpHelper;
import com.valrelin.function.util.EventTracker;
import com.valrelin.info.MFEContext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * js bundle helper class
 */
public class BundleHelper {

    /**
     * Two paths. On a forced update, it downloads, then fills localJs from the freshly installed
     * files. Otherwise it takes whichever of the installed or assets copy readBundle picks, which
     * may be null. Each path ends in exactly one onLoaded call when a callback is given.
     */
    public static void loadBundle(Context context, String bundleKey, String bundleName
            , String assetsDir, LoadCallback callback) {
        BundleInfo bundleInfo = fetchBundleInfo(bundleKey);
        // isUpdateRequired returns false for a null config, so the && stops before forceMode would
        // be read on null.
        if (isUpdateRequired(context, bundleInfo) && bundleInfo.forceMode) {
            downloadBundle(context, bundleInfo, new FetchCallback() {

                @Override
                public void onSuccess(BundleInfo info) {
                    // info is the remote BundleInfo just installed; only its localJs field is
                    // filled here.
                    info.localJs = readLocalJs(context, bundleName);
                    if(callback!=null){
                        callback.onLoaded(info);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if(callback!=null){
                        // After a failed forced download or an MD5 mismatch, the caller gets an
                        // empty BundleInfo rather than the installed or assets copy.
                        callback.onLoaded(new BundleInfo());
                    }
                }
            });
        } else {
            BundleInfo info = readBundle(context, bundleName, assetsDir);
            if(info!=null){
                EventTracker.trackAll("1320", "load_js_local", buildReportParams(info));
            }else{
                // With a null info, buildReportParams reports only the app info.
                EventTracker.trackError("1320", "load_js_local_fail", null, buildReportParams(info));
            }
            if(callback!=null){
                callback.onLoaded(info);
            }

        }
    }


    /**
     * Applies the same test as loadBundle's download branch, so callers can learn in advance
     * whether loading will block on a download. It returns false when no config exists.
     */
    public static boolean shouldForceUpdate(Context context, String bundleKey) {
        BundleInfo bundleInfo = fetchBundleInfo(bundleKey);
        if(bundleInfo == null){
            return false;
        }
        return isUpdateRequired(context,bundleInfo) && bundleInfo.forceMode;
    }

    /**
     * Reads the first .js found when listing JsBundles/<bundleName>; File.list gives no guaranteed
     * order. It returns null when the directory is missing or cannot be listed, or holds no .js
     * file.
     */
    private static String readLocalJs(Context context, String bundleName) {
        String path = getBundleRootDir(context) + "/" + bundleName;
        File file = new File(path);
        String[] fileNames = file.list();
        if (fileNames == null) {
            return null;
        }
        String localJs = null;
        for (String fileName : fileNames) {
            if (fileName.endsWith(".js")) {
                localJs = path + "/" + fileName;
                break;
            }
        }
        if (!TextUtils.isEmpty(localJs)) {
            localJs = FileUtils.readString(localJs);
        }
        return localJs;
    }

    /**
     * 外存版本高于 assets 时读外存，否则读 assets 里的
     */
    public static BundleInfo readBundle(Context context, String bundleName, String jsDir) {
        // The installed info is read only when the bundle directory exists, and it can still be
        // null if the info file is missing or fails to parse.
        NoOpUtils.noOp("BundleHelper", "readJs <<<< bundleName = " + bundleName);
        BundleInfo info = hasLocalBundle(context,bundleName) ? readLocalBundleInfo(context, bundleName) : null;
        // Nothing is installed and no assets directory was given, so there is no source to read.
        if (info == null && TextUtils.isEmpty(jsDir)) {
            NoOpUtils.noOp("BundleHelper", "readJs 111");
            return null;
        }
        String assetsBundleVersion = readAssetsVersion(context, bundleName, jsDir);
        // The installed copy wins only when strictly newer. For example, installed 1.2.1 beats
        // assets 1.2.0, but installed 1.2 against assets 1.2.0 compares equal and the assets copy
        // is used. When assets hold no .js, the version is null, so any non-empty installed
        // version wins.
        if (info != null && compareVersion(info.version, assetsBundleVersion) == 1) {
            NoOpUtils.noOp("BundleHelper", "readJs 222");
            info.localJs = readLocalJs(context, bundleName);
            EventTracker.trackAll("1320", "load_js_local_dir", buildReportParams(info));
        } else {
            NoOpUtils.noOp("BundleHelper", "readJs 333");
            // The fallback builds a fresh BundleInfo marked with bundleUrl "assets"; its localJs
            // and version are null when no .js file is found there.
            String assetsJs = readAssetsJs(context, bundleName, jsDir);
            info = new BundleInfo();
            info.bundleName = bundleName;
            info.bundleUrl = "assets";
            info.version = assetsBundleVersion;
            info.localJs = assetsJs;
            EventTracker.trackAll("1320", "load_js_local_assets", buildReportParams(info));
        }
        NoOpUtils.noOp("BundleHelper", "readJs >>>> info = " + info);
        return info;
    }

    /**
     * The version is the text of the first .js name between the last "_" and ".js", e.g.
     * "home_1.3.0.js" gives "1.3.0". With no "_", lastIndexOf returns -1 and the whole name minus
     * ".js" is returned, e.g. "home.js" gives "home". Listing errors are printed and yield null.
     */
    private static String readAssetsVersion(Context context, String bundleName, String jsDir) {
        if (TextUtils.isEmpty(jsDir)) {
            return null;
        }
        String result = null;
        try {
            String bundlePath = jsDir + "/" + bundleName;
            String[] bundleDir = context.getAssets().list(bundlePath);
            if (bundleDir != null) {
                for (String fileName : bundleDir) {
                    if (fileName.endsWith(".js")) {
                        result = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf(".js"));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NoOpUtils.noOp("BundleHelper", "readAssetsBundleVersion, version: " + result);
        return result;
    }

    /**
     * Uses the same first-.js rule as readAssetsVersion over the same directory, then loads that
     * file's contents with FileUtils.readAsset.
     */
    private static String readAssetsJs(Context context, String bundleName, String jsDir) {
        if (TextUtils.isEmpty(jsDir)) {
            return null;
        }
        String localJs = null;
        try {
            String bundlePath = jsDir + "/" + bundleName;
            String[] bundleDir = context.getAssets().list(bundlePath);
            if (bundleDir != null) {
                for (String fileName : bundleDir) {
                    if (fileName.endsWith(".js")) {
                        localJs = bundlePath + "/" + fileName;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(localJs)) {
            localJs = FileUtils.readAsset(context, localJs);
        }
        return localJs;
    }


    /**
     * 获取 MFE 配置平台的 Bundle 配置信息
     */
    public static void fetchBundle(Context context, String bundleKey, FetchCallback callback) {
        // Handles only non-forced updates. When one is due, it downloads in place and reports
        // through the callback. Otherwise it hands the remote config straight to onSuccess, and
        // that config can be null when the key has none. Forced updates are left to loadBundle.
        NoOpUtils.noOp("BundleHelper", "fetchJsBundle, bundleKey = " + bundleKey);
        BundleInfo bundleInfo = fetchBundleInfo(bundleKey);
        EventTracker.trackAll("1320", "fetchJsBundle", buildReportParams(bundleInfo));
        if (isUpdateRequired(context, bundleInfo) && bundleInfo != null && !bundleInfo.forceMode) {
            downloadBundle(context, bundleInfo, callback);
        } else {
            if (callback != null) {
                callback.onSuccess(bundleInfo);
            }
        }
    }

    /**
     * 下载 bundle
     */
    private static void downloadBundle(Context context, BundleInfo info, FetchCallback callback) {
        // Without a config or a bundle URL, it fails at once without touching the network.
        if (info == null || TextUtils.isEmpty(info.bundleUrl)) {
            if (callback != null) {
                callback.onFailure(new RuntimeException("fetch bundle info failed. bundle info is null"));
            }
        } else {
            // Always uses the shared ApolloHttpClient client; onProgress is ignored.
            HttpHelper.download(ApolloHttpClient.getHttpClient(context), info.bundleUrl, new DownloadCallback() {
                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onSuccess(byte[] bytes) {
                    // The MD5 of the downloaded bytes is compared with the configured sign after
                    // upper-casing the sign. An empty sign always fails, and a mismatch leaves the
                    // installed copy untouched.
                    String md5 = Md5Utils.md5(bytes);
                    NoOpUtils.noOp("BundleHelper", "loadServerJs, md5 = " + md5);
                    if (!TextUtils.isEmpty(info.bundleSign) && info.bundleSign.toUpperCase().equals(md5)) {
                        try {
                            // Locking the class serialises this delete-install-save sequence with
                            // the other static synchronized methods, which lock the same Class
                            // object. Re-entering them from inside this block is allowed.
                            synchronized (BundleHelper.class) {
                                // The old directory is removed first so no stale files survive.
                                // The info file is written last, so a failed unzip leaves no info
                                // and readBundle falls back to assets.
                                deleteBundle(context, info.bundleName);
                                installBundle(context, info, bytes);
                                saveBundleInfo(context, info);
                            }
                        } catch (RuntimeException e) {
                            if (callback != null) {
                                callback.onFailure(e);
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new RuntimeException("download bundle failed. md5 not match"));
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onFailure(new Exception("download bundle fail"));
                    }
                }
            });
        }
    }

    /**
     * Writes the remote config as JSON to JsBundles/<name>/info, which readLocalBundleInfo and
     * isRemoteNewer later read. Write errors are only printed.
     */
    private static synchronized void saveBundleInfo(Context context, BundleInfo info) {
        String path = getBundleRootDir(context) + "/" + info.bundleName;
        String bundleInfoPath = path + "/info";
        try {
            Gson gson = new Gson();
            FileUtils.writeString(bundleInfoPath, gson.toJson(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否需要更新
     */
    private static boolean isUpdateRequired(Context context, BundleInfo info) {
        // A null config never triggers an update.
        if (info == null) {
            return false;
        }
        if (shouldUpdate(context, info)) {
            return true;
        }
        return false;
    }

    /**
     * 检查本地是否存在 bundle
     */
    private static boolean hasLocalBundle(Context context, String bundleName) {
        // Only checks that the directory exists; it does not check for an info file or a .js file
        // inside.
        String path = getBundleRootDir(context) + "/" + bundleName;
        return new File(path).exists();
    }

    /**
     * remoteInfo 高于外存且高于 assets 代码包时需要更新
     */
    private static boolean shouldUpdate(Context context, BundleInfo remoteInfo) {
        // Both conditions must hold. For example, remote 2.0 with installed 1.5 and assets 2.0
        // needs no update, because the assets copy is already equal.
        return isRemoteNewer(context, remoteInfo) && isAssetNewer(context, remoteInfo);
    }

    /**
     * remoteInfo外存＞localInfo外存？
     */
    private static boolean isRemoteNewer(Context context, BundleInfo remoteInfo) {
        // A missing directory or an unreadable info file counts as older, so the remote copy is
        // treated as newer.
        if (remoteInfo == null) {
            return false;
        }
        if (!hasLocalBundle(context, remoteInfo.bundleName)) {
            return true;
        }
        BundleInfo localInfo = readLocalBundleInfo(context, remoteInfo.bundleName);
        if (localInfo == null) {
            return true;
        }
        NoOpUtils.noOp("BundleHelper", "checkBundleVersion, remoteInfo: " + remoteInfo);
        NoOpUtils.noOp("BundleHelper", "checkBundleVersion, localInfo: " + localInfo);
        int compareRet = compareVersion(remoteInfo.version, localInfo.version);
        NoOpUtils.noOp("BundleHelper", "checkBundleVersion, compareRet: " + compareRet);
        return compareRet > 0;
    }

    /**
     * remoteInfo外存＞assetsInfo代码包？
     */
    private static boolean isAssetNewer(Context context, BundleInfo remoteInfo) {
        // Always reads from the fixed assets directory "JsBundles", whatever assetsDir loadBundle
        // received. An assets copy with no version counts as older.
        if (remoteInfo == null) {
            return false;
        }
        String assetVer = readAssetsVersion(context, remoteInfo.bundleName, "JsBundles");
        if (TextUtils.isEmpty(assetVer)) {
            return true;
        }
        return compareVersion(remoteInfo.version, assetVer) > 0;
    }

    /**
     * Returns the absolute path of the internal JsBundles directory, or "" when FileUtils returns
     * null.
     */
    private static String getBundleRootDir(Context context) {
        File dirFile = FileUtils.getInternalDirectory(context, "JsBundles");
        return dirFile != null ? dirFile.getAbsolutePath() : "";
    }

    /**
     * compare version
     *
     * @return greater 1, equal 0 lesser -1
     */
    public static int compareVersion(String version1, String version2) {
        // Empty versions rank lowest, and equal strings short-circuit to 0. The rest compares
        // dot-separated numeric segments, so "1.10" beats "1.9" (10 - 9 = 1).
        if(TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)){
            return 0;
        }else if(TextUtils.isEmpty(version1)){
            return -1;
        }else if(TextUtils.isEmpty(version2)){
            return 1;
        }else if(version1.equals(version2)){
            return 0;
        }

        int diff;
        int index;
        try {
            String[] ver1List = version1.split("\\.");
            String[] ver2List = version2.split("\\.");
            // 取得数据长度
            int len = Math.min(ver1List.length, ver2List.length);
            // diff stays 0 when either version has no segments, leaving the decision to the
            // trailing-segment loops.
            diff = 0;
            // 对各个单位的值进行比较
            for (index = 0; index < len; index++) {
                // 取得版本的每一段，并进行比较，如果有一段不同，则不再继续循环。
                diff = Integer.parseInt(ver1List[index]) - Integer.parseInt(ver2List[index]);
                if (diff != 0) {
                    break;
                }
            }
            // The common prefix matched, and index equals len. Extra non-zero segments on the
            // longer side decide the result, so "1.2.1" vs "1.2" gives 1 while "1.2.0" vs "1.2"
            // gives 0. Only the longer list enters its loop.
            if (diff == 0) {
                for (int i = index; i < ver1List.length; i++) {
                    if (Integer.parseInt(ver1List[i]) > 0) {
                        diff = 1;
                        break;
                    }
                }

                for (int i = index; i < ver2List.length; i++) {
                    if (Integer.parseInt(ver2List[i]) > 0) {
                        diff = -1;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any non-numeric segment, e.g. "1.2-beta", makes the two versions compare as equal.
            diff = 0;
            e.printStackTrace();
        }

        return (diff > 0) ? 1 : (diff < 0) ? -1 : 0;
    }

    /**
     * install bundle
     */
    private static synchronized void installBundle(Context context, BundleInfo info, byte[] data) {
        //write zip
        String zipDir = getZipDir(context);
        // The zip is written to the internal root, unzipped into JsBundles/<name>, then deleted.
        // On an unzip failure, the half-written bundle directory is deleted and the error is
        // rethrown unchecked for downloadBundle to report.
        String assetsFilePath = zipDir + "/" + info.bundleName + ".zip";
        FileUtils.writeBytes(assetsFilePath, data);
        //unzip
        String path = getBundleRootDir(context) + "/" + info.bundleName;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            ZipUtils.unzip(assetsFilePath, path);
            FileUtils.deletePath(assetsFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.deletePath(path);
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the absolute path of FileUtils.getInternalDirectory with a null subdirectory, or ""
     * when that is null.
     */
    private static String getZipDir(Context context) {
        File dirFile = FileUtils.getInternalDirectory(context, null);
        return dirFile != null ? dirFile.getAbsolutePath() : "";
    }

    /**
     * delete bundle
     */
    private static synchronized void deleteBundle(Context context, String bundleName) {
        // Removes the whole bundle directory, including its info file.
        String path = getBundleRootDir(context) + "/" + bundleName;
        FileUtils.deletePath(path);
    }

    /**
     * 从配置平台获取 bundle 配置信息
     */
    private static BundleInfo fetchBundleInfo(String bundleKey) {
        // Returns null for an empty key, no result, c() false or null parameters. Missing
        // parameters default to "", and forceMode is true only for the exact string "1".
        BundleInfo bundleInfo = null;
        if (!TextUtils.isEmpty(bundleKey)) {
            l experiment = com.didichuxing.apollo.sdk.a_2.a(bundleKey);
            if (experiment != null && experiment.c()) {
                j params = experiment.d();
                if (params != null) {
                    bundleInfo = new BundleInfo();
                    bundleInfo.forceMode = "1".equals(params.a("force_mode", ""));
                    bundleInfo.bundleName = params.a("bundle_name", "");
                    bundleInfo.bundleUrl = params.a("bundle_url", "");
                    bundleInfo.bundleSign = params.a("bundle_sign", "");
                    bundleInfo.version = params.a("version", "");
                }
            }
        }
        return bundleInfo;
    }

    /**
     * 读取外存bundleInfo时，仅返回外存的数据，并不是比较过后的数据
     */
    private static synchronized BundleInfo readLocalBundleInfo(Context context, String bundleName) {
        // A missing or unparsable info file yields null. A read event is tracked on every call,
        // even when info is null.
        String path = getBundleRootDir(context) + "/" + bundleName;
        String bundleInfoPath = path + "/info";
        String bundleInfoStr = FileUtils.readString(bundleInfoPath);
        BundleInfo info = null;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(bundleInfoStr, BundleInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracker.trackAll("1320", "read_Local_Bundle_Info", buildReportParams(info));
        return info;
    }

    /**
     * The loaded info can be null, from readBundle, or an empty BundleInfo after a failed forced
     * download.
     */
    public interface LoadCallback {
        void onLoaded(BundleInfo info);
    }

    /**
     * onSuccess may receive a null config from fetchBundle when no update is needed.
     */
    public interface FetchCallback {

        void onSuccess(BundleInfo bundleInfo);

        void onFailure(Exception e);
    }

    /**
     * "bundleKey" carries the bundle name, not the config key. App info is added last, so its
     * entries replace any same-named keys.
     */
    private static Map<String, Object> buildReportParams(BundleInfo info) {
        Map<String, Object> params = new HashMap<>();
        if (info != null) {
            params.put("bundleKey", info.bundleName);
            params.put("bundleVersion", info.version);
        }
        params.putAll(MFEContext.appInfo());
        return params;
    }
}
