/*
 * Hosts a script page of the Mait fragment, loading it through MFEHummerView's path but accepting
 * only an MFEMaitNavPage.
 */
package com.valrelin.hummer.view;

import android.content.Context;

import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.host.HummerConfigProvider;
import com.valrelin.hummer.host.HummerRegisterProvider;
import com.valrelin.hummer.host.HummerRenderListener;

/**
 * MFEHummerView for the pages of HummerMaitFragment.
 */
public class MFEHummerMaitView extends MFEHummerView {

    public MFEHummerMaitView(Context context) {
        super(context);
    }

    /**
     * This overload narrows the page type and hands every argument unchanged to the base loadPage.
     */
    public void loadPage(MFEMaitNavPage page, HummerConfigProvider configProvider,
                         HummerRenderListener listener, HummerRegisterProvider registerProvider) {
        super.loadPage(page, configProvider, listener, registerProvider);
    }
}
