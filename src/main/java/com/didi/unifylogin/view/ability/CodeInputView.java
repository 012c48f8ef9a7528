/*
 * A LoginBaseView that also gives its presenter a first name, a last name and an ID number.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface CodeInputView extends LoginBaseView {
    String getFirstName();

    String getLastName();

    String getIdNum();
}
