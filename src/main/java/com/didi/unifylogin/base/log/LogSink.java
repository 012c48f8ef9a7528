package com.didi.unifylogin.base.log;

import android.util.Log;

import com.didi.unifylogin.api.j;
import com.didi.unifylogin.api.o;

/** Writes the login lines to the host's log writer (config h), else to the Android log. */
public final class LogSink {
    private static final LogSink INSTANCE = new LogSink();

    private LogSink() {
    }

    public static LogSink getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        j config = o.e();
        if (config != null && config.h != null) {
            config.h.a(msg);
        } else {
            Log.i("UnifyLogin", String.valueOf(msg));
        }
    }
}
