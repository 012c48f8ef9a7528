/*
 * Submits the email registration form. submit reads names, new email and promo code from the view
 * and sends them with the email ticket from LoginStore, then branches on the errno. On 0 it saves
 * the returned email and advances with next(). On 41029 it also saves the email but stays on the
 * page, showing a promo or an error. Errno 51002 is only reported as an event and left unhandled.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.BaseScenePresenter;
import com.didi.unifylogin.presenter.contract.SetEmailContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.ability.SetEmailView;

public class SetEmailPresenter extends BaseScenePresenter<SetEmailView> implements SetEmailContract {

    public SetEmailPresenter(SetEmailView view, Context context) {
        super(view, context);
    }

    public void submit() {
        view.showLoading(null);
        // The ticket is the email-specific one from LoginStore, not the login ticket that the
        // other presenters send.
        SetEmailParam param = new SetEmailParam(context, getScene())
                .setTicket(LoginStore.getInstance().getEmailTicket())
                .setFirstName(view.getFirstName())
                .setLastName(view.getLastName())
                .setNewEmail(view.getNewEmail())
                .setPromoCode(view.getPromoCode());

        LoginModel.getInstance(context).request(param, new ResponseCallback<SetEmailResponse>(view) {
            @Override
            protected boolean onResponse(SetEmailResponse response) {
                switch (response.errno) {
                    case 0:
                        LoginStore.getInstance().saveEmail(response.email);
                        next();
                        break;
                    case 51002:
                        // It returns false after reporting, so 51002 is tracked but otherwise
                        // treated like any unhandled errno.
                        new EventReporter("tone_p_x_email_reg").send();
                        return false;
                    case 41029:
                        LoginStore.getInstance().saveEmail(response.email);
                        // Loading is hidden by hand only on this branch; the success branch moves
                        // on with next() without hiding it here.
                        view.hideLoading();
                        // A promo config takes priority; without one, the server error is shown,
                        // or the network-error string if that error is empty.
                        if (response.promoConfig != null) {
                            view.showPromo(response.promoConfig);
                        } else {
                            view.showError(!TextUtils.isEmpty(response.error) ? response.error : appContext.getResources().getString(R.string.login_unify_net_error));
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }
}
