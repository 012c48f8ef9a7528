/*
 * Fingerprint prompt built on PageLayout: a verify header and a single message row go into the
 * content column. Header taps are forwarded to the presenter, closing as onCancel and the password
 * switch as onRefresh. The presenter pushes text back through showError and showMessage, which
 * differ only in text colour, and hideLoading comes from PageLayout.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.presenter2.FingerprintPresenter;
import com.didi.didipay.pay.view.FingerprintView;
import com.didi.didipay.pay.view.PageLayout;

/**
 * Fingerprint prompt: the verify header (close, and "pay with password", which switches to the
 * password page) and a message line.
 */
public class DidipayFingerprintView extends PageLayout implements FingerprintView {

    private FingerprintPresenter presenter;
    private final TextView message;

    public DidipayFingerprintView(Context context) {
        super(context);
        DidipayVerifyTitleView title = new DidipayVerifyTitleView(context);
        title.setListener(new DidipayVerifyTitleView.VerifyTitleListener() {
            @Override
            public void onCloseClick() {
                // setPresenter must have run before the header is tapped, since presenter is used
                // here without a check.
                presenter.onCancel();
            }

            @Override
            public void onGotoPwdClick() {
                presenter.onRefresh();
            }
        });
        content.addView(title);
        // The row starts with the fingerprint hint string and has no click listener.
        message = row(context, content, context.getString(R.string.didipay_fingerprint_hint), null);
        message.setId(R.id.didipay_fingerprint_message);
    }

    @Override
    public void setPresenter(FingerprintPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String text) {
        // Errors show in red; showMessage later switches the same row back to dark grey.
        message.setTextColor(Color.RED);
        message.setText(text);
    }

    @Override
    public void showMessage(CharSequence text) {
        message.setTextColor(Color.DKGRAY);
        message.setText(text);
    }
}
