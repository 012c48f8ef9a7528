/*
 * Adds to the base view an init callback, plus callbacks for selecting or deselecting a
 * third-party login channel.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.unifylogin.base.presenter.BaseView;

public interface ThirdPartyLoginContract extends BaseView {

    void onInit();

    void onSelect(ThirdPartyChannel channel);

    void onDeselect(ThirdPartyChannel channel);

}
