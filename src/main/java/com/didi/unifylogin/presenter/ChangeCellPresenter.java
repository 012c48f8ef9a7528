/*
 * Drives the change-phone screen. openCertification2 starts an external identity check for the
 * current number. submitCell sends the old number, the new number and the new-number code to the
 * set-cell endpoint. Both methods read the model filled in by earlier steps and the ticket held in
 * LoginStore. On errno 0 the stored phone is replaced by the new one and the screen closes with
 * RESULT_OK; errno 41000 moves the flow to the code-entry state instead.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.NetInfo;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.netbiz.NetBizProvider;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.contract.ChangeCellContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertifyLauncher;
import com.didi.unifylogin.utils.CryptoUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LogUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.ChangeCellView;

public class ChangeCellPresenter extends BasePresenter<ChangeCellView> implements ChangeCellContract {
    /**
     * Epoch milliseconds of the last accepted certification launch; the starting value 0 lets the
     * first tap through.
     */
    private long lastCertifyTime = 0;

    public ChangeCellPresenter(ChangeCellView view, Context context) {
        super(view, context);
    }

    /**
     * 发起认证
     */
    @Override
    public void openCertification2() {
        // An empty web URL leaves nowhere to send the user, so an error is shown and nothing is
        // launched.
        String url = model.getWebUrl();
        if (TextUtils.isEmpty(url)) {
            view.showError(R.string.login_unify_net_error);
            LogUtils.log(TAG + "openCertification() url is empty");
            return;
        }
        // 防重复点击
        if (System.currentTimeMillis() - lastCertifyTime < 500) {
            return;
        }
        lastCertifyTime = System.currentTimeMillis();
        NetInfo netInfo = NetBizProvider.getNetInfo();
        String country = "";
        // A missing NetInfo leaves the country as "". A longer value is cut to its first two
        // characters, so "CNX" becomes "CN"; shorter or empty values pass unchanged.
        if (netInfo != null) {
            country = netInfo.getCountry();
            if (!TextUtils.isEmpty(country)) {
                if (country.length() > 2) {
                    country = country.substring(0, 2);
                }
            }
        }
        // 跳转到认证流程
        CertifyLauncher.launch(view.getBaseActivity(), url, LoginStore.getInstance().getToken(),
                country, model.getCell());
    }

    @Override
    public void submitCell() {
        view.showLoading(null);
        SetCellParam setCellParam = new SetCellParam(context, getSceneNum())
                .setCheckChangeable(false)
                .setNewCode(model.getNewCode())
                .setNewCodeType(model.getNewCodeType())
                .setTicket(LoginStore.getInstance().getTicket());
        // If the model holds no pre-encrypted old number, the plain number is sent either
        // encrypted or as is, following LoginConfig. Otherwise the pre-encrypted value is sent
        // along with a freshly encrypted copy, and the plain field is blanked.
        if (TextUtils.isEmpty(model.getEncryptedCell())) {
            setCellParam.setEncryptedCell("");
            if (LoginConfig.isCellEncrypt()) {
                setCellParam.setCellEncrypted(CryptoUtils.encrypt(context, model.getCell()));
            }
            else {
                setCellParam.setCell(model.getCell());
            }
        }
        else {
            setCellParam.setEncryptedCell(model.getEncryptedCell());
            setCellParam.setCell("");
            setCellParam.setCellEncrypted(CryptoUtils.encrypt(context, model.getCell()));
        }
        // The new number follows the same encryption switch, independent of which branch the old
        // number took.
        if (LoginConfig.isCellEncrypt()) {
            setCellParam.setNewCellEncrypted(CryptoUtils.encrypt(context, model.getNewCell()));
        }
        else {
            setCellParam.setNewCell(model.getNewCell());
        }
        LoginModel.getInstance(context).setCell(setCellParam, new ResponseCallback<SetCellResponse>(
                view) {
            @Override
            protected boolean handleResponse(SetCellResponse response) {
                // hideLoading runs before the errno switch, so the spinner clears for every
                // outcome, including ones this callback does not handle.
                ChangeCellPresenter.this.view.hideLoading();
                // Only errno 0 updates LoginStore and finishes the screen. 41033 is accepted with
                // no action, and 41000 switches to the code state. Any other errno returns false,
                // so this callback does not claim it.
                switch (response.errno) {
                    case 0:
                        LoginStore.getInstance().setCell(ChangeCellPresenter.this.model.getNewCell());
                        ChangeCellPresenter.this.view.finishWithResult(Activity.RESULT_OK);
                        return true;
                    case 41033:
                        return true;
                    case 41000:
                        ChangeCellPresenter.this.changeState(LoginState.STATE_CODE);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public PromptPageData getPromptPageData() {
        return model.getPromptPageData();
    }

    @Override
    public void release() {

    }
}
