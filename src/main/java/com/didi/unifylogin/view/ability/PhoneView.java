/*
 * A LoginBaseView for phone entry. It reports the agreement check, shows its tip, gives the cell,
 * shows a cell error and lists GateKeeperResponse roles.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.ability.LoginBaseView;

import java.util.List;

public interface PhoneView extends LoginBaseView {
    boolean isLawChecked();

    void showLawTip();

    String getCell();

    void showCellError(String error);

    void showRoles(List<GateKeeperResponse.Role> roles);
}
