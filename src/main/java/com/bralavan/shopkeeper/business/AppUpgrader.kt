/*
 * Configures the object returned by d.a() with a fixed endpoint URL, the three provider objects
 * below, two boolean flags and an activity-bound resource supplier, then invokes it for the given
 * activity. The providers answer with a version number of 0, the fixed id "shopkeeper", a token
 * read from o.b().d() on every call, and a launcher icon plus three strings from the app
 * resources.
 */
package com.bralavan.shopkeeper.business

import android.app.Activity
import com.didi.unifylogin.api.o
import com.didichuxing.upgrade.e.b_2
import com.didichuxing.upgrade.e.d
import com.bralavan.shopkeeper.R

object AppUpgrader {
    fun checkUpdate(context: Activity) {
        val builder = d.a().also {
            it.a("https://apm.example")
            it.a(VersionCodeProvider)
            it.a(AppIdProvider)
            it.a(LoginTokenProvider)
            it.a(true)
            it.b(true)
            it.a(UpgradeDialogResources(context))
        }
        builder.a(context, 0L)
    }

    fun release() {

    }

    object VersionCodeProvider : b_2.a_2 {
        override fun a(): Int {
            return 0
        }
    }

    object AppIdProvider : b_2.b_3 {
        override fun a() = "shopkeeper"
    }

    object LoginTokenProvider : b_2.f {
        override fun a(): String? {
            return o.b().d()
        }

    }

    /**
     * Each string is resolved through the held activity at the moment it is asked for, not cached
     * when the object is built.
     */
    class UpgradeDialogResources(private val activity: Activity) : b_2.e {
        override fun a(): Int {
            return R.mipmap.ic_launcher
        }

        override fun b(): String {
            return activity.getString(R.string.app_update_name)
        }

        override fun c(): String {
            return activity.getString(R.string.app_downloading)
        }

        override fun d(): String {
            return activity.getString(R.string.app_update)
        }

    }

}
