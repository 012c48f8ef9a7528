/*
 * Timer job that ends the current process once the consent wait runs too long.
 */
package com.didi.app.privacy

import android.os.Process
import java.util.TimerTask
import kotlin.system.exitProcess

class SelfKillTask : TimerTask() {
    override fun run() {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
