/*
 * Sets up process-wide state as soon as the application receives its context: a static application
 * reference, the isMainProcess flag that subclasses read, a WebView data directory suffix for
 * secondary processes, a crash handler and MultiDex. Only the main process then calls the
 * onAttachContext and onAttachInit hooks, in that order, so subclasses can add startup work there.
 */
package com.bralavan.shopkeeper.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.didi.sdk.logging.l;
import com.didi.sdk.logging.n;
import com.bralavan.shopkeeper.util.ProcessUtils;

public class BaseApplication extends Application {
    private static Application appInstance;
    protected l logger = n.a(this.getClass());
    protected boolean isMainProcess;

    public static Application getApplication() {
        return appInstance;
    }

    public static String resolveProcessName(Context context) {
        return ProcessUtils.getProcessName(context);
    }

    public static boolean checkMainProcess(Context context, int myPid) {
        return ProcessUtils.isMainProcess(context);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set first so that getApplication() and the crash handler, which reads appInstance to
        // find the process name, can rely on it from here on.
        appInstance = this;

        isMainProcess = checkMainProcess(this, Process.myPid());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // The process name equals the package name in the main process, so only secondary
                // processes get a suffix. An IllegalStateException is ignored, while any other
                // failure is logged.
                if (!getPackageName().equals(getProcessName())) {
                    WebView.setDataDirectorySuffix(getProcessName());
                }
            } catch (IllegalStateException e) {
                //ignore
            } catch (Exception ex) {
                Log.e("BaseApplication", "WebView.setDataDirectorySuffix error", ex);
            }
        }

        setupUncaughtHandler();

        MultiDex.install(this);

        if (isMainProcess) {
            onAttachContext(base);
            onAttachInit();
        }
    }

    /**
     * Wraps whichever default handler was installed before. A crash in a secondary process is
     * logged and ends that process without reaching the earlier handler. In the main process it is
     * passed to that earlier handler if there was one.
     */
    private void setupUncaughtHandler() {
        final Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable exception) {
                if (!isMainProcess) {
                    String processName = resolveProcessName(appInstance);
                    Log.e("BaseApplication", "*** FATAL EXCEPTION IN PROCESS: " + processName, exception);
                    Log.e("BaseApplication", "FATAL EXCEPTION: " + processName, exception);

                    // now, kill!
                    Process.killProcess(Process.myPid());
                } else if (defaultUEH != null) {
                    defaultUEH.uncaughtException(thread, exception);
                }
            }
        });
    }

    protected void onAttachInit() {
    }

    /**
     * 仅在主进程的attachBaseContext中调用
     */
    public void onAttachContext(Context base) {
    }
}
