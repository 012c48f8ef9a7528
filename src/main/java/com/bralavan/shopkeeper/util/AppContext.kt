/*
 * Holds the process's Application and its debuggable flag in a lazily created singleton. init
 * stores the Application and reads the flag. getApplication falls back to reflective lookups,
 * first on the platform's ActivityThread and then on AppGlobals, when init has not run.
 * isDebuggable stays false until init is called.
 */
package com.bralavan.shopkeeper.util

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.annotation.RestrictTo

class AppContext private constructor() {
    private var application: Application? = null
    private var debuggable = false

    @RestrictTo
    fun init(application: Application) {
        this.application = application
        // Masking the flags with FLAG_DEBUGGABLE leaves a nonzero value only when the manifest
        // marks the app debuggable.
        debuggable = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        check(!debuggable || this.application != null) { "异常状态，Application为空" }
    }

    fun getApplication(): Application {
        if (application == null) {
            application = findApplicationByReflection()
        }
        // If init never ran and both reflective lookups return null, this throws
        // NullPointerException.
        return application!!
    }

    fun isDebuggable(): Boolean {
        return debuggable
    }

    /** Whether the crash monitor parks a crashing thread; off unless a build turns it on. */
    fun shouldParkOnCrash(): Boolean = false

    private fun findApplicationByReflection(): Application? {
        try {
            var activityThread = Class.forName("android.app.ActivityThread")
            var declaredMethod = activityThread.getDeclaredMethod("currentApplication")
            // Both lookups call static methods, so invoke gets a null receiver.
            var result = declaredMethod.invoke(null)
            if (result != null && result is Application) {
                return result
            }
            activityThread = Class.forName("android.app.AppGlobals")
            val methodGetInitialApplication = activityThread.getDeclaredMethod("getInitialApplication")
            result = methodGetInitialApplication.invoke(null)
            if (result != null && result is Application) {
                return result
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    companion object {

        @Volatile
        private var instance: AppContext? = null

        @JvmStatic
        fun getInstance(): AppContext {
            // Double-checked locking: the volatile field and the second check under the lock keep
            // racing threads from creating two instances.
            if (instance == null) synchronized(AppContext::class.java) {
                if (instance == null) instance = AppContext()
            }
            return instance!!
        }
    }
}
