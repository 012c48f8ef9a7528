/*
 * A LoginBaseView that also gives its presenter the entered email.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface EmailSignInView extends LoginBaseView {
    String getEmail();
}
