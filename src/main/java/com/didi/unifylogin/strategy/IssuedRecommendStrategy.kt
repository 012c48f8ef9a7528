/*
 * Decides whether stored login options are still fresh or must be fetched again, then always
 * continues to the one-key or new-user strategy. doStrategy clears the bother-fetch flag and sets
 * it back at once when a last login type exists and the stored request time is under an hour old.
 * Otherwise it starts an asynchronous login-type request whose callback stores the options and
 * time, sets the flag and notifies LoginCallbackHolder. Fallback runs right after either branch.
 */
package com.didi.unifylogin.strategy

import com.didi.unifylogin.api.LoginConfig
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse
import com.didi.unifylogin.callback.LoginCallbackHolder
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LogUtils
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * <p>Description: 推荐策略 - 从服务端获取登录方式<br>
 */
internal class IssuedRecommendStrategy(helper: StrategyContext) : RecommendStrategy(helper) {
    companion object {
        private val TAG = "IssuedRecommendStrategy"
    }

    override fun doStrategy() {
        // Cleared first so the flag turns true only on a fresh stored type or a successful fetch.
        LoginStore.getInstance().setBotherFetchLoginType(false)
        // 有上次loginTime(有上次登录方式且，没有过期)
        if (LoginStore.getInstance().getLastLoginType() != null && !isExpired()) {
            // 不请求配置，直接进入判断逻辑
            LoginStore.getInstance().setBotherFetchLoginType(true)
        } else {
            // 请求配置
            val param = LoginTypeParam(activity.baseContext)
            val loginModel: LoginModel = LoginModel.getInstance(activity.baseContext)
            loginModel.getLoginType(param, LoginTypeCallback())
        }
        // Runs on both branches without waiting for the request, so the callback's onExpired
        // notification can arrive after the next strategy has already started.
        fallback()
    }

    override fun fallback() {
        // With one-key support, OneKeyStrategy runs and falls back to CacheRecommendStrategy
        // itself; otherwise NewUserRecommendStrategy runs.
        if (LoginConfig.isSupportOneKeyLogin()) {
            OneKeyStrategy(context).doStrategy()
        } else {
            NewUserRecommendStrategy(context).doStrategy()
        }
    }

    // 上次记录的 logintime 是否过期
    private fun isExpired(): Boolean {
        // A null or empty stored time counts as expired, so the options are fetched again.
        val loginTime: String? = LoginStore.getInstance().loginTypeRequestTime
        loginTime?.let {
            if (it.isEmpty()) {
                return true
            }
            val expiredTime: Long = 1000
            val curTime: Long = System.currentTimeMillis()
            val dft = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val beginDate = dft.parse(LoginStore.getInstance().loginTypeRequestTime)
            val interval: Long = curTime - beginDate.time
            // The limit is 60 * 60 * 1000 = 3,600,000 ms, one hour; a time stored 59 minutes ago
            // is fresh, one stored 61 minutes ago is expired.
            return interval >= (60 * 60 * expiredTime)
        }
        return true
    }

    class LoginTypeCallback : RpcService.Callback<LoginTypeResponse> {
        override fun onSuccess(response: LoginTypeResponse?) {
            if (response != null) {
                // Only errno 0 stores anything; other errnos, a null response and failures just
                // log, leaving stored options, time and the flag as doStrategy left them.
                if (response.errno == 0) {
                    LogUtils.log(TAG, "expired and retry - getLoginType success ${response.errno}")
                    LoginStore.getInstance().setLoginoptions(response.loginTypeList)

                    // This server string is what isExpired later parses, so it must match
                    // yyyy-MM-dd HH:mm:ss.
                    LoginStore.getInstance().setLoginTypeRequestTime(response.time)
                    // 请求成功也进入判断逻辑
                    LoginStore.getInstance().setBotherFetchLoginType(true)
                    LoginCallbackHolder.getCallback()?.onExpired()
                } else {
                    LogUtils.log(TAG, "expired and retry - getLoginType response ${response.errno}")
                }
            } else {
                LogUtils.log(TAG, "response is null")
            }
        }

        override fun onFailure(e: IOException?) {
            LogUtils.log(TAG, "expired and retry - getLoginType failure ${e?.message}")
        }
    }
}
