// Stand-in for the logging SDK's factory (obfuscated name; plain twin LoggerFactory). Every logger
// writes to android.util.Log under its name. Before a(Context, LoggerConfig), or with a config whose
// debug flag is on, all levels are written; with it off, verbose and debug lines are dropped. Lines
// carry "[uid]" when the config's user-id supplier answers one.
package com.didi.sdk.logging;

import android.content.Context;
import android.util.Log;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class n {
    private static final Map<String, Impl> LOGGERS = new ConcurrentHashMap<>();
    private static volatile LoggerConfig config;

    private n() {
    }

    public static l a(String name) {
        return logger(name);
    }

    public static l a(Class<?> cls) {
        return logger(cls.getSimpleName());
    }

    public static void a(Context ctx, LoggerConfig cfg) {
        config = cfg;
    }

    static Impl logger(String name) {
        String tag = name == null ? "" : name;
        return LOGGERS.computeIfAbsent(tag, Impl::new);
    }

    static final class Impl implements l, SdkLogger {
        private final String tag;

        Impl(String tag) {
            this.tag = tag;
        }

        private void write(int priority, String msg, Object[] args, Throwable t) {
            LoggerConfig cfg = config;
            if (cfg != null && !cfg.debug && priority < Log.INFO) {
                return;
            }
            String text = msg;
            if (msg != null && args != null && args.length > 0) {
                try {
                    text = msg.indexOf('%') >= 0 ? String.format(Locale.ROOT, msg, args) : null;
                } catch (RuntimeException e) {
                    text = null;
                }
                if (text == null) {
                    StringBuilder sb = new StringBuilder(msg);
                    for (Object arg : args) {
                        sb.append(' ').append(arg);
                    }
                    text = sb.toString();
                }
            }
            if (cfg != null && cfg.uidSupplier != null) {
                Object uid = cfg.uidSupplier.b();
                if (uid != null && !"".equals(uid)) {
                    text = "[" + uid + "] " + text;
                }
            }
            if (t != null) {
                text = text + '\n' + Log.getStackTraceString(t);
            }
            Log.println(priority, tag, String.valueOf(text));
        }

        @Override public void a(String msg, Object... args) { write(Log.VERBOSE, msg, args, null); }
        @Override public void b(String msg, Object... args) { write(Log.DEBUG, msg, args, null); }
        @Override public void c(String msg, Object... args) { write(Log.INFO, msg, args, null); }
        @Override public void d(String msg, Object... args) { write(Log.WARN, msg, args, null); }
        @Override public void e(String msg, Object... args) { write(Log.ERROR, msg, args, null); }
        @Override public void a(String msg, Throwable t) { write(Log.DEBUG, msg, null, t); }
        @Override public void b(String msg, Throwable t) { write(Log.INFO, msg, null, t); }
        @Override public void c(String msg, Throwable t) { write(Log.WARN, msg, null, t); }
        @Override public void d(String msg, Throwable t) { write(Log.ERROR, msg, null, t); }
        @Override public void debug(String msg) { write(Log.DEBUG, msg, null, null); }
        @Override public void info(String msg, Object... args) { write(Log.INFO, msg, args, null); }
        @Override public void warn(String msg) { write(Log.WARN, msg, null, null); }
        @Override public void error(String msg) { write(Log.ERROR, msg, null, null); }
    }
}
