/*
 * Adds no methods to LoginBaseView; it only gives a page its own type.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface SetCellView extends LoginBaseView {
}
