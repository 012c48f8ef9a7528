/*
 * Gathers device and process performance readings by delegating to PerformanceUtils. Per-process
 * readings pass the current process id.
 */
package com.didi.dimina.container.monitor

import android.os.Process
import com.didi.dimina.container.util.PerformanceUtils

data class DeviceMonitor(
    val pagePath: String = ""
) {
    fun getProcessCpuUsage(): Float {
        return PerformanceUtils.getProcessCpuUsage(Process.myPid())
    }

    fun getCpuCoreCount(): Int {
        return PerformanceUtils.getCpuCoreCount()
    }

    /**
     * 获取当前电池电量
     */
    fun getBatteryLevel(): Float? {
        return PerformanceUtils.getBatteryLevel()
    }

    /**
     * Nullable, so callers must handle the case where no frame rate is available.
     */
    fun getFrameRate(): Int? {
        return PerformanceUtils.getFrameRate()
    }

    fun getThreadCount(): Int {
        return PerformanceUtils.getThreadCount(Process.myPid())
    }
}
