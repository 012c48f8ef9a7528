package com.didi.unifylogin.view.page;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.GetCaptchaParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyCaptchaParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetCaptchaResponse;
import com.didi.unifylogin.utils.callback.ResponseCallback;

/**
 * The captcha a password sign-in asks for (STATE_CAPTCHA): the server's image for the captcha
 * cell and the text typed from it. Passed, the page goes back to the password page, which sends
 * the held password again; not passed, the server's error shows with a new captcha. The page keeps
 * the held password until the pass, so going back without one leaves the password to be typed.
 */
public class CaptchaFragment extends LoginPageFragment {
    private String heldPassword;

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_captcha;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        if (heldPassword == null) {
            heldPassword = messager.getPassword();
            messager.setPassword(null);
        }
        getCaptcha();
    }

    private void getCaptcha() {
        showLoading();
        GetCaptchaParam param = new GetCaptchaParam(mContext, messager.getSceneNum()).setCell(messager.getCaptchaCell());
        LoginModel.getInstance(mContext).getCaptcha(param, new ResponseCallback<GetCaptchaResponse>(this) {
            @Override
            protected boolean onResponse(GetCaptchaResponse response) {
                if (response.errno != 0 || response.captchaImage == null) {
                    return false;
                }
                hideLoading();
                if (getView() != null) {
                    byte[] png = Base64.decode(response.captchaImage, Base64.DEFAULT);
                    ((ImageView) getView().findViewById(R.id.login_unify_page_image))
                            .setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
                }
                return true;
            }
        });
    }

    @Override
    protected void onNext() {
        showLoading();
        VerifyCaptchaParam param = new VerifyCaptchaParam(mContext, messager.getSceneNum())
                .setCell(messager.getCaptchaCell()).setCaptcha(input(R.id.login_unify_page_input));
        LoginModel.getInstance(mContext).verifyCaptcha(param, new ResponseCallback<BaseResponse>(this) {
            @Override
            protected boolean onResponse(BaseResponse response) {
                if (response.errno != 0) {
                    find(R.id.login_unify_page_input).setText("");
                    getCaptcha();
                    return false;
                }
                hideLoading();
                messager.setPassword(heldPassword);
                close();
                return true;
            }
        });
    }
}
