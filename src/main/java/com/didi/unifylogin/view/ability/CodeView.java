/*
 * Contract for a code-entry page. The presenter reads and clears the code, sets the header and
 * subtitle, and shows resend, remaining-tries, countdown and expiry states.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface CodeView extends LoginBaseView {
    String getCode();

    void clearCode();

    void setHeader(boolean showSub, String title, String subTitle, String extra);

    void setSubTitle(String subTitle);

    void showResendHint();

    void setRemainTimes(int remain);

    void setCountdown(int seconds);

    void onCodeExpired();

    void resetCodeInput();
}
