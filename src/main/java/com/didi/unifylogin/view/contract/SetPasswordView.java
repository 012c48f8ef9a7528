/*
 * Adds nothing to LoginBaseView; it only gives a page its own type.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface SetPasswordView extends LoginBaseView {
}
