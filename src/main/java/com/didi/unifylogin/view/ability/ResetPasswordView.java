/*
 * Adds nothing to LoginBaseView; it only gives a page its own type.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface ResetPasswordView extends LoginBaseView {
}
