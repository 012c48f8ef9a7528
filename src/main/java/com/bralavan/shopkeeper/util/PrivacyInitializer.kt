/*
 * Gates app startup on a privacy agreement. initPrivacy configures PrivacyManager with the package
 * name, a ":privacy" process name and the preferences file and key read below. Then, only in the
 * main process and only when no local signing record exists, it asks PrivacyManager whether
 * signing is needed. If it is, it opens PrivacyActivity and waits on a PrivacySignCallback, which
 * writes to the same preferences file when the result is successful.
 */
package com.bralavan.shopkeeper.util

import android.app.Application
import android.content.Context
import android.content.Intent
import com.didi.app.privacy.PrivacyManager
import com.didi.dimina.webview.util.WsgSafeUtil
import com.bralavan.shopkeeper.tools.LogHolder
import com.bralavan.shopkeeper.ui.MainActivity
import com.bralavan.shopkeeper.ui.PrivacyActivity

object PrivacyInitializer {

    fun initPrivacy(application: Application) {
        LogHolder.getLogger().logInfo("PrivacyPolicyManager", "initPrivacy currentProcessName : " + ProcessUtils.getProcessName(application))
        PrivacyManager.init(application, PrivacyManager.Config(application, WsgSafeUtil.getPackageName(application), WsgSafeUtil.getPackageName(application) + ":privacy", "sp_shop_local", "PREFERENCES_KEY_LEGAL", MainActivity::class.java))
        val hasSigned = hasSignedPrivacy(application)
        // Other processes only initialize PrivacyManager and never open the agreement screen.
        if (ProcessUtils.isMainProcess(application) && !hasSigned) {
            val flag = PrivacyManager.needSignPrivacy()
            LogHolder.getLogger().logInfo("PrivacyPolicyManager", "needSignPrivacy :  $flag isPrivacySigned : $hasSigned")
            Logger.info("是否需要签署协议 needSignPrivacy :  $flag isPrivacySigned : $hasSigned")
            if (flag) {
                Logger.info("等待签署 协议")
                val intent = Intent(application, PrivacyActivity::class.java)
                // NEW_TASK is required because the activity is started from an Application context
                // rather than an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                application.startActivity(intent)
                PrivacyManager.waitForPrivacySigned(PrivacySignCallback(application))
            }
        }
    }

    private fun hasSignedPrivacy(context: Context): Boolean {
        val sp = context.getSharedPreferences("sp_shop_local", Context.MODE_PRIVATE) ?: return true
        // Either a true legal flag or a positive stored version counts as signed, so a fresh
        // install with neither key returns false.
        return (sp.getBoolean("PREFERENCES_KEY_LEGAL", false)
                || (sp.getInt("REFERENCES_KEY_LEGAL_VERSION", 0) > 0))
    }

    internal class PrivacySignCallback(private val application: Application) : PrivacyManager.PrivacyCallback {
        override fun onResult(success: Boolean) {
            LogHolder.getLogger().logInfo("PrivacyPolicyManager", "waitForPrivacySigned result  >>>> $success")
            Logger.info("用户签署的 结果是: $success")
            if (success) {
                // The edit runs on the main thread through MainThreadHandler, and apply updates
                // memory at once and writes to disk asynchronously.
                MainThreadHandler.getInstance().post(
                        Runnable {
                            val sp = application.getSharedPreferences("sp_shop_local", Context.MODE_PRIVATE)
                            val editor = sp.edit()
                            editor.putInt("REFERENCES_KEY_LEGAL_VERSION", -1)
                            editor.apply()
                        }
                )
            }
        }
    }
}
