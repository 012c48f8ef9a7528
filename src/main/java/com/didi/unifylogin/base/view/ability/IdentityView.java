/*
 * A page view type that adds nothing to LoginBaseView.
 */
package com.didi.unifylogin.base.view.ability;

public interface IdentityView extends LoginBaseView {
}
