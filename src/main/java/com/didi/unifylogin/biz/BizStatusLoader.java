/*
 * Refreshes cached business data. When a session is logged in, it first starts the all-status
 * request. In every case it then starts the nav-id list request; both go through
 * BizStatusRequests.
 */
package com.didi.unifylogin.biz;

import android.content.Context;

import com.didi.unifylogin.api.LoginSession;
import com.didi.unifylogin.utils.LogUtils;

/**
 * 负责加载用户的"账户业务状态"
 */
public class BizStatusLoader implements BizStatusAction {

    @Override
    public void requestBizStatus(Context context) {
        LogUtils.log("requestBizStatus");

        //如果已经登录，需要请求所有的业务
        if (LoginSession.getInstance().isLogin()) {
            LogUtils.log("requestBizStatus all status");
            BizStatusRequests.fetchAllBizStatus(context);
        }

        //无论是否登录，都需要更新业务内部navId
        BizStatusRequests.fetchNavIdList(context);
    }
}
