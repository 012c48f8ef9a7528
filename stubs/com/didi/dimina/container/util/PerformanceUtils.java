// Stand-in for the mini-program container SDK: device and process readings (from /proc and the system
// services of the container's application).
package com.didi.dimina.container.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.WindowManager;

import com.didi.dimina.container.AppContextHolder;

import java.io.File;
import java.nio.file.Files;

public class PerformanceUtils {

    /** Share of one core's time this process used since it started, in percent; 0 when unreadable. */
    public static float getProcessCpuUsage(int pid) {
        try {
            String stat = new String(Files.readAllBytes(new File("/proc/" + pid + "/stat").toPath()));
            String[] f = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            long ticks = Long.parseLong(f[11]) + Long.parseLong(f[12]);
            long startTicks = Long.parseLong(f[19]);
            long upTicks = SystemClock.elapsedRealtime() / 10;
            long alive = upTicks - startTicks;
            return alive > 0 ? 100f * ticks / alive : 0f;
        } catch (Exception e) {
            return 0f;
        }
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Battery level in percent, or null without a context or a battery reading. */
    public static Float getBatteryLevel() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return null;
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return null;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? null : 100f * level / scale;
    }

    /** The display's refresh rate, or null without a context. */
    public static Integer getFrameRate() {
        Context context = AppContextHolder.getInstance().getContext();
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? null : Math.round(wm.getDefaultDisplay().getRefreshRate());
    }

    /** Threads of the process; this JVM's live threads when /proc can't be read. */
    public static int getThreadCount(int pid) {
        String[] tasks = new File("/proc/" + pid + "/task").list();
        return tasks != null && tasks.length > 0 ? tasks.length : Thread.activeCount();
    }
}
