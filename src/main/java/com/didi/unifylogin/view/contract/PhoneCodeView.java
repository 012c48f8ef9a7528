/*
 * A CodeView that can also cancel the cell change.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.view.ability.CodeView;

public interface PhoneCodeView extends CodeView {
    void cancelChangeCell();
}
