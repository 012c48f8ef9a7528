/*
 * A FaceSignInView that also gives its presenter a name and an ID number.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.contract.FaceSignInView;

public interface CheckIdentityView extends FaceSignInView {
    String getName();

    String getIdNo();
}
