/*
 * A LoginBaseView that gives first and last name, new email and promo code, and shows a promo
 * configuration.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface SetEmailView extends LoginBaseView {
    String getFirstName();

    String getLastName();

    String getNewEmail();

    String getPromoCode();

    void showPromo(SetEmailResponse.PromoConfig promoConfig);
}
