/*
 * Holds refreshers for cached account data. Each one builds a request with the undefined scene
 * number, sends it through LoginModel, and on a non-null reply writes the result into LoginStore.
 * fetchAllBizStatus attaches the stored ticket; fetchNavIdList sends none. Neither returns or
 * reports anything to its caller, and a failure or a null reply leaves the store as it was.
 */
package com.didi.unifylogin.biz;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.GetAllBizStatusParam;
import com.didi.unifylogin.base.net.pojo.request.NavIdListParam;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.rpc.k;

import java.io.IOException;

public class BizStatusRequests {
    public static void fetchAllBizStatus(Context context) {
        GetAllBizStatusParam param = new GetAllBizStatusParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        // The ticket is read from the store when the request is built, not when it is sent.
        param.setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getInstance(context).getAllBizStatus(param, new k.a_2<AllBizStatusResponse>() {
            @Override
            public void a(AllBizStatusResponse response) {
                // Only a non-null reply is stored; the store is overwritten with whatever
                // getStatusData returns.
                if (response != null) {
                    LoginStore.getInstance().saveBizStatus(response.getStatusData());
                }
            }

            // The failure path leaves the previously saved status in place.
            @Override
            public void a(IOException exception) {

            }
        });
    }

    public static void fetchNavIdList(Context context) {
        // No ticket is set, so this request does not need a login session; BizStatusLoader sends
        // it even when logged out.
        NavIdListParam param = new NavIdListParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        LoginModel.getInstance(context).getNavIdList(param, new k.a_2<NavIdListResponse>() {
            @Override
            public void a(NavIdListResponse response) {
                // On a non-null reply, the response's mAppData is what gets saved as app data.
                if (response != null) {
                    LoginStore.getInstance().saveAppData(response.mAppData);
                }
            }

            @Override
            public void a(IOException exception) {

            }
        });
    }
}
