package com.didi.unifylogin.base.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.thirdpartylogin.base.onekey.OneKeyInfo;
import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyPersonInfoResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.LoginBaseView;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LogUtils;
import com.didi.unifylogin.utils.LoginState;

/**
 * The base of every login presenter: its page, the flow data it shares with the other pages of
 * the flow, and the moves between pages. Several names stand for one thing, as the presenters
 * use them: view = mView, context = mContext, appContext = mAppContext, data = model = mLoginInfo,
 * TAG = tag.
 */
public abstract class BasePresenter<V extends LoginBaseView> implements BaseView {

    protected final V view;
    protected final V mView;
    protected final Context context;
    protected final Context mContext;
    protected final Context appContext;
    protected final Context mAppContext;
    protected final LoginInfo data;
    protected final LoginInfo model;
    protected final LoginInfo mLoginInfo;
    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;

    public BasePresenter(V view, Context context) {
        this.view = view;
        this.mView = view;
        this.context = context;
        this.mContext = context;
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
        this.mAppContext = appContext;
        LoginStore.init(appContext);
        this.data = LoginInfo.of(view);
        this.model = data;
        this.mLoginInfo = data;
    }

    // ---- scene and state ----

    public int getSceneNum() {
        return data.getSceneNum();
    }

    public int getScene() {
        return getSceneNum();
    }

    public int getLoginParams() {
        return getSceneNum();
    }

    public void setScene(LoginScene scene) {
        data.setScene(scene);
    }

    public void switchScene(LoginScene scene) {
        setScene(scene);
    }

    /** Moves the flow to the page of the state; the login activity shows it. */
    public void changeState(LoginState state) {
        LogUtils.log(TAG + " changeState " + state);
        data.setState(state);
        Activity activity = view.getBaseActivity();
        if (activity instanceof AbsLoginBaseActivity) {
            ((AbsLoginBaseActivity) activity).transform(state);
        }
    }

    public void switchState(LoginState state) {
        changeState(state);
    }

    public void transform(LoginState state) {
        changeState(state);
    }

    public LoginInfo getModel() {
        return data;
    }

    public LoginInfo getCellModel() {
        return data;
    }

    // ---- results ----

    /** The sign-in is done (the session is stored): the flow ends with RESULT_OK. */
    public void handleLoginSuccess(BaseLoginSuccessResponse response) {
        LogUtils.log(TAG + " login success");
        view.hideLoading();
        view.finish(Activity.RESULT_OK);
    }

    public void onSignInSuccess(BaseLoginSuccessResponse response) {
        handleLoginSuccess(response);
    }

    /** The personal information is verified: its session is stored and the flow ends. */
    public void handleResult(VerifyPersonInfoResponse response) {
        LoginStore.getInstance().saveStatusData(response.getStatusData());
        handleLoginSuccess(response);
    }

    public void onSuccess() {
        view.hideLoading();
        view.finish(Activity.RESULT_OK);
    }

    public void next() {
        view.hideLoading();
        view.finish(Activity.RESULT_OK);
    }

    // ---- page lifecycle: nothing by default ----

    @Override
    public void onStart() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onReturn() {
    }

    @Override
    public void release() {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void onBackToPrevious() {
    }

    @Override
    public void refreshCell() {
    }

    @Override
    public void updateLoginHint() {
    }

    @Override
    public void onNextClick() {
    }

    /** Told by the carrier's one-key page how its login ended; a failure ends the page's loading. */
    public class OneKeyLoginCallback implements OneKeyInfo.LoginCallback {
        private final OneKeyInfo info;

        public OneKeyLoginCallback(OneKeyInfo info) {
            this.info = info;
        }

        @Override
        public void onSuccess(String token) {
            LogUtils.log("OneKeyLoginCallback success, phone " + (info.getPhoneInfo() == null ? null : info.getPhoneInfo().getmPhoneNumber()));
        }

        @Override
        public void onFailure(String error) {
            LogUtils.log("OneKeyLoginCallback failure " + error);
            view.hideLoading();
            view.showError(error);
        }
    }
}
