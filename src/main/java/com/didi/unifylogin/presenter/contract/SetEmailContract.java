/*
 * Adds one submit call to BaseView, taking no arguments.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface SetEmailContract extends BaseView {
    void submit();
}
