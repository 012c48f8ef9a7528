/*
 * A LoginBaseView that also gives a name, a last name and an ID number.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface IdCheckView extends LoginBaseView {
    String getName();

    String getLastName();

    String getIdNum();
}
