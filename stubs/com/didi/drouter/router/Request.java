// Stand-in for the router's page request. start() resolves the uri (a path without a scheme gets the
// default scheme host from the extra "DRouter_start_activity_with_default_scheme_host") to an
// activity of this app that declares a VIEW filter for it, other than the calling one; it starts
// that activity with the extras and tells the callback the Result.
package com.didi.drouter.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class Request {
    static final String DEFAULT_SCHEME_HOST = "DRouter_start_activity_with_default_scheme_host";

    private final String uri;
    private final Bundle extras = new Bundle();

    public Request(String uri) {
        this.uri = uri;
    }

    public Request putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Request putExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public void a(Context context) {
        start(context, null);
    }

    public void start(Context context, RouterCallback callback) {
        String target = uri == null ? "" : uri;
        String schemeHost = extras.getString(DEFAULT_SCHEME_HOST);
        if (Uri.parse(target).getScheme() == null && schemeHost != null) {
            target = schemeHost + (target.startsWith("/") ? "" : "/") + target;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        intent.setPackage(context.getPackageName());
        ComponentName started = null;
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo match : matches) {
            if (match.activityInfo == null || match.activityInfo.name.equals(context.getClass().getName())) {
                continue;
            }
            started = new ComponentName(match.activityInfo.packageName, match.activityInfo.name);
            intent.setComponent(started);
            intent.putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            break;
        }
        if (callback != null) {
            callback.onResult(new Result(target, extras, started));
        }
    }
}
