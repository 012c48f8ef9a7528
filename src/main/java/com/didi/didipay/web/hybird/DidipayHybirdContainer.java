package com.didi.didipay.web.hybird;

import android.app.Activity;

import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;
import com.didi.onehybrid.container.HybridContainer;

/**
 * The pay web container as seen by its bridge modules: a hybrid container with the pay JS
 * bridge adapter.
 */
public interface DidipayHybirdContainer extends HybridContainer {
    @Override
    Activity getActivity();

    @Override
    Object getExportModuleInstance(Class module);

    DidipayJSBridgeAdapter getJSAdapter();

    @Override
    DidipayWebView getWebView();
}
