/*
 * A LoginBaseView whose presenter sets title and hint text and reads the input cell.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface NewCellView extends LoginBaseView {
    void setTitleText(String title);

    void setHintText(String hint);

    String getInputCell();
}
