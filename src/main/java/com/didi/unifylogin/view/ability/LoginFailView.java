/*
 * A CodeView that can also show a code limit and a failure state.
 */
package com.didi.unifylogin.view.ability;

public interface LoginFailView extends CodeView {
    void showCodeLimit();

    void showFailure();
}
