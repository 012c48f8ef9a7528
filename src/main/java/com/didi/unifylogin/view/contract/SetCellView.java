/*
 * A LoginBaseView that also gives its presenter a name and an ID number.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface SetCellView extends LoginBaseView {
    String getName();

    String getIdNo();
}
