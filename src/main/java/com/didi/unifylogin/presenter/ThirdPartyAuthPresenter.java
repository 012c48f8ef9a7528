/*
 * Manages links between the account and external sign-in providers. onInit loads the list of
 * linked channels. Selecting a channel runs that provider's own auth to obtain an id token and
 * then sends a bind request. Deselecting asks for confirmation and then sends an unbind request.
 * Both requests go through controlAuth, which reloads the list on success, and a successful bind
 * also records the channel as the last one used. Each request carries the ticket from LoginStore.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartyCallback;
import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CtrolAuthParam;
import com.didi.unifylogin.base.net.pojo.request.GetAuthListParam;
import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.contract.ThirdPartyLoginContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LogUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.ThirdPartyAuthView;

public class ThirdPartyAuthPresenter extends BasePresenter<ThirdPartyAuthView> implements ThirdPartyLoginContract {

    public ThirdPartyAuthPresenter(ThirdPartyAuthView view, Context context) {
        super(view, context);
    }

    @Override
    public void onSelect(ThirdPartyChannel channel) {
        startThirdPartyLogin(channel);
    }

    @Override
    public void onDeselect(final ThirdPartyChannel channel) {
        // The confirm dialog names the channel. One event is reported when it is shown and another
        // when either button is tapped.
        view.showChoiceDialog(context.getString(R.string.login_unify_third_party_unBind_dialog_title),
                context.getString(R.string.login_unify_third_party_unBind_dialog_hide, channel.getName()),
                context.getString(R.string.login_unify_third_party_btn_go_unBind),
                context.getString(R.string.login_unify_third_party_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loading starts only on confirm; cancel just reports the tap and sends
                        // nothing.
                        view.showLoading(null);
                        // An unbind has no provider token, so null is passed as the id token.
                        controlAuth("unbind", null, channel);
                        new EventReporter("tone_p_x_socialunlink_confirm_ck", channel).send();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EventReporter("tone_p_x_socialunlink_cancel_ck", channel).send();
                    }
                });
        new EventReporter("tone_p_x_socialunlink_confirm_sw", channel).send();
    }

    /**
     * Shows loading and fetches the linked channels. On errno 0 the response data goes to the view
     * unchanged; any other errno returns false.
     */
    public void loadAuthList() {
        view.showLoading(null);
        GetAuthListParam authListParam = new GetAuthListParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getInstance(context).getAuthList(authListParam, new ResponseCallback<AuthListResponse>(view) {
            @Override
            protected boolean handleResponse(AuthListResponse response) {
                if (response.errno != 0) {
                    return false;
                }
                ThirdPartyAuthPresenter.this.view.showAuthList(response.data);
                return true;
            }
        });
    }


    /**
     * 发起第三方登录获取token
     *
     * @param channel 第三方渠道
     */
    private void startThirdPartyLogin(final ThirdPartyChannel channel) {
        // A null channel returns quietly. A disabled channel shows the token error without
        // starting loading or auth.
        if (channel != null) {
            LogUtils.log(TAG + " - startTPLoginAndBind() channel:" + channel.getChannel());
        }
        else {
            return;
        }
        if (channel.isEnabled()) {
            view.showLoading(null);
        }
        else {
            view.showErrorMessage(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
            return;
        }
        channel.startAuth(view.getBaseActivity(), new ThirdPartyCallback() {
            @Override
            public void onSuccess(String idToken) {
                // This path does not call hideLoading; the spinner shown before auth is still up
                // while the bind request runs.
                controlAuth("bind", idToken, channel);
            }

            @Override
            public void onFailure(String error) {
                // On auth failure no request is sent. Loading is cleared here because no callback
                // will run.
                view.hideLoading();
                view.showErrorMessage(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
            }
        });
    }


    /**
     * 操作第三方绑定状态
     */
    private void controlAuth(String method, String idToken, ThirdPartyChannel channel) {
        CtrolAuthParam ctrolAuthParam = new CtrolAuthParam(context, model.getSceneNum())
                .setAuthChannel(channel.getChannel())
                .setIdToken(idToken)
                .setTicket(LoginStore.getInstance().getTicket())
                .setMethod(method);
        LoginModel.getInstance(context).ctrolAuth(ctrolAuthParam, new ResponseCallback<BaseResponse>(
                view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                if (response.errno == 0) {
                    // Only a bind records the channel as the last one used; an unbind leaves that
                    // value as it was.
                    if ("bind".equals(method)) {
                        LoginStore.getInstance().setLastThirdLoginChannel(channel.getChannel());
                    }
                    // The list is fetched again after any successful bind or unbind, so the view
                    // shows the server's current state.
                    ThirdPartyAuthPresenter.this.loadAuthList();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onInit() {
        loadAuthList();
    }
}
