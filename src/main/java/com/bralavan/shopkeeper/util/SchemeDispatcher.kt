/*
 * Turns deep-link intents into actions. handle passes the intent's data string, or an empty one,
 * to handleScheme. handleScheme acts only on the "openbrowse" scheme, opening its "uri" query
 * parameter in a browsable activity, and returns true on every path.
 */
package com.bralavan.shopkeeper.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.didi.sdk.app.scheme.SchemeHandler

object SchemeDispatcher : SchemeHandler {
    override fun handle(activity: Activity, intent: Intent) {
        handleScheme(activity, intent.dataString ?: "")
    }

    /**
     * 处理 scheme
     */
    fun handleScheme(context: Activity, data: String): Boolean {
        val uri = Uri.parse(data)
        val scheme = uri.scheme ?: ""
        // A string without a scheme, such as "abc", parses to a null scheme, which becomes empty,
        // so it is only logged.
        if (data.isEmpty() || scheme.isEmpty()) {
            Log.d("SchemeDispatcher", "invalid scheme data:$data")
            return true
        }
        // 判断操作
        if (TextUtils.equals("openbrowse", scheme)) {
            val directUrl = uri.getQueryParameter("uri")
            Log.d("CxPrivacyWebActivity", "directUrl: " + directUrl)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(directUrl ?: ""))
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.d("SchemeDispatcher", "no activity for:$directUrl")
            }
        }
        return true
    }
}
