// Stand-in for the app-upgrade SDK's checker (obfuscated builder). The upgrade server can't be had:
// a(activity, delay) builds the check request from the settings (url, app id, version code, token)
// after the delay on the main thread, logs it and compares the version code with the latest version,
// the system property upgrade.latestVersionCode (none set: up to date). When the latest is newer and
// the dialog is on, the upgrade dialog shows (icon, title, update button).
package com.didichuxing.upgrade.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class d {
    private String url;
    private b_2.a_2 versionCode;
    private b_2.b_3 appId;
    private b_2.f token;
    private boolean autoCheck;
    private boolean showDialog;
    private b_2.e dialogResources;

    private d() {
    }

    public static d a() {
        return new d();
    }

    public d a(String url) { this.url = url; return this; }
    public d a(b_2.a_2 provider) { this.versionCode = provider; return this; }
    public d a(b_2.b_3 provider) { this.appId = provider; return this; }
    public d a(b_2.f provider) { this.token = provider; return this; }
    public d a(boolean autoCheck) { this.autoCheck = autoCheck; return this; }
    public d b(boolean showDialog) { this.showDialog = showDialog; return this; }
    public d a(b_2.e resources) { this.dialogResources = resources; return this; }

    public void a(Activity activity, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> check(activity), delayMillis);
    }

    private void check(Activity activity) {
        Map<String, String> request = new LinkedHashMap<>();
        request.put("url", url);
        request.put("app_id", appId == null ? null : appId.a());
        request.put("version_code", versionCode == null ? null : String.valueOf(versionCode.a()));
        request.put("token", token == null ? null : token.a());
        request.put("dialog_title", dialogResources == null ? null : dialogResources.b());
        int latest = Integer.getInteger("upgrade.latestVersionCode", Integer.MIN_VALUE);
        boolean newer = versionCode != null && latest > versionCode.a();
        Log.i("Upgrade", "check " + request + ": latest " + latest + (newer ? ", update" : ", up to date"));
        if (newer && showDialog && dialogResources != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setIcon(dialogResources.a()).setTitle(dialogResources.b())
                    .setPositiveButton(dialogResources.d(), null).show();
        }
    }
}
