/*
 * Tracks started activities in the privacy process and ends that process once none remain. On the
 * first activity creation it tells the main process to cancel its self-kill timer. When the last
 * started activity stops, it tells the main process to exit and then kills its own process.
 */
package com.didi.app.privacy

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Process
import java.util.HashSet
import kotlin.system.exitProcess

class ActivityWatcher : Application.ActivityLifecycleCallbacks {

    private val startedActivities = HashSet<Activity>()
    private var checked = false

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities.remove(activity)
        // A configuration change such as rotation stops and restarts the activity, so
        // isChangingConfigurations keeps that case from killing the process.
        if (startedActivities.isEmpty() && !activity.isChangingConfigurations) {
            PrivacyManager.notifyChildProcessStop()
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!checked) {
            PrivacyManager.notifyCancelSelfKill()
            checked = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

}
