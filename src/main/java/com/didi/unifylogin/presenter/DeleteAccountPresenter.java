/*
 * Loads and shows the account-deletion notice each time the page starts. One request with ticket
 * and cell returns a subtitle, a warning title and a list of content items. On 41000 it shows
 * warnings taken from the response, else from LoginConfig's list, else from five built-in strings,
 * and confirming moves to code entry. On 41006 it shows the server's fail texts and turns the
 * confirm button into an acknowledgement. showingFailTexts records which case is showing so onSkip
 * can choose between closing and showing an error; any other errno or a network failure closes the
 * page cancelled.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse.DeleteContent;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.contract.ConfirmContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellEncryptUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.phone.PhoneMaskUtils;
import com.didi.unifylogin.view.contract.DeleteAccountView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Function:申请注销帐号页面
 */
public class DeleteAccountPresenter extends BasePresenter<DeleteAccountView> implements ConfirmContract {

    /**
     * Items currently on screen, replaced by each 41000 or 41006 response; null until one arrives.
     */
    List<DeleteContent> deleteContents;
    /**
     * True only while 41006 fail texts are shown; a later 41000 response resets it to false.
     */
    boolean showingFailTexts = false;

    public DeleteAccountPresenter(DeleteAccountView passView, Context context) {
        super(passView, context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The load runs on every onStart, so coming back to the page fetches the notice again.
        loadDeleteInfo();
    }

    private void loadDeleteInfo() {
        view.showLoading(null);

        DeleteAccountParam param = new DeleteAccountParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getTicket());

        boolean encryptEnabled = LoginConfig.isEncryptEnabled();
        if (encryptEnabled) {
            param.setCellEncrypted(CellEncryptUtils.encrypt(context, data.getCell()));
        } else {
            param.setCell(data.getCell());
        }

        LoginModel.getInstance(context).request(param, new ResponseCallback<DeleteAccountResponse>(view) {
            @Override
            protected boolean handleResponse(DeleteAccountResponse response) {
                // The subtitle is set before the errno check, so it applies to every errno; server
                // text wins, else the masked stored cell is formatted into a local string, and if
                // both are empty the subtitle is left unchanged.
                if (!TextUtil.isEmpty(response.getSubTitle())) {
                    view.setSubTitle(response.getSubTitle());
                } else if (!TextUtil.isEmpty(data.getCell())) {
                    view.setSubTitle(appContext.getString(R.string.login_unify_str_cancel_account_sub_title, PhoneMaskUtils.mask(data.getCell())));
                }
                switch (response.errno) {
                    case 41000:
                        showingFailTexts = false;
                        if (!TextUtil.isEmpty(response.getSubPromptTitle())) {
                            view.showWarningTitle(false, response.getSubPromptTitle());
                        } else {
                            view.showWarningTitle(false, appContext.getString(R.string.login_unify_str_cancel_account_warning));
                        }

                        // Fallback chain: response list, then configured warnings, then defaults;
                        // only null triggers a fallback, so an empty response list is shown as is.
                        deleteContents = response.getDeleteAccountPromptTexts();
                        if (deleteContents == null) {
                            deleteContents = serverWarnings();
                        }
                        if (deleteContents == null) {
                            deleteContents = defaultWarnings();
                        }
                        view.showContents(deleteContents);
                        return true;
                    case 41006:
                        // Without fail texts the page closes cancelled with a network-error toast
                        // instead of showing an empty blocked state.
                        if (response.getDeleteAccountFailTexts() != null) {
                            deleteContents = response.getDeleteAccountFailTexts();
                            view.showContents(deleteContents);
                            if (!TextUtil.isEmpty(response.getSubPromptTitle())) {
                                view.showWarningTitle(true, response.getSubPromptTitle());
                            } else {
                                view.showWarningTitle(true, appContext.getString(R.string.login_unify_str_cancel_account_error_warning));
                            }
                            view.setConfirmButton(appContext.getString(R.string.login_unify_str_know_btn));
                            showingFailTexts = true;
                        } else {
                            view.finish(Activity.RESULT_CANCELED);
                            view.showErrorToast(R.string.login_unify_net_error);
                        }
                        return true;
                    default:
                        view.finish(Activity.RESULT_CANCELED);
                        return false;
                }
            }

            // After the base failure handling the page is also closed cancelled, so a failed load
            // does not leave the notice page open.
            @Override
            public void onFailure(IOException ioexception) {
                super.onFailure(ioexception);
                view.finish(Activity.RESULT_CANCELED);
            }
        });
    }

    /**
     * Five local warning strings; addContent skips empty ones, so the list may be shorter than
     * five.
     */
    private List<DeleteContent> defaultWarnings() {
        List<DeleteContent> def = new ArrayList<>();
        addContent(def, context.getString(R.string.login_unify_str_cancel_account_warning_des1));
        addContent(def, context.getString(R.string.login_unify_str_cancel_account_warning_des2));
        addContent(def, context.getString(R.string.login_unify_str_cancel_account_warning_des3));
        addContent(def, context.getString(R.string.login_unify_str_cancel_account_warning_des4));
        addContent(def, context.getString(R.string.login_unify_str_cancel_account_warning_des5));
        return def;
    }

    /**
     * Returns null rather than an empty list when config has no warnings, letting the caller fall
     * through to defaults; empty strings inside are skipped, so the result can still be an empty
     * list.
     */
    private List<DeleteContent> serverWarnings() {
        List<String> serverWarnings = LoginConfig.getDeleteWarnings();
        if (serverWarnings != null && serverWarnings.size() > 0) {
            List<DeleteContent> result = new ArrayList<>();
            for (String text : serverWarnings) {
                addContent(result, text);
            }
            return result;
        }
        return null;
    }

    /**
     * Each non-empty text becomes the tag of a new DeleteContent; empty text adds nothing.
     */
    private void addContent(List<DeleteContent> container, String text) {
        if (!TextUtil.isEmpty(text)) {
            container.add(new DeleteContent().setTag(text));
        }
    }

    // 下一步
    @Override
    public void onConfirm() {
        changeState(LoginState.STATE_CODE);
    }

    @Override
    public void onSkip() {
        // In the blocked state skipping closes the page cancelled; otherwise it only triggers the
        // view's error display.
        if (showingFailTexts) {
            view.finish(Activity.RESULT_CANCELED);
        } else {
            view.showError();
        }
    }
}
