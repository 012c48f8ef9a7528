package com.valrelin.hummer.bean;

/**
 * A script page shown by HummerMaitFragment.
 */
public class MFEMaitNavPage extends MFENavPage {

    public MFEMaitNavPage() {
    }

    public MFEMaitNavPage(String bundleKey, String bundleName) {
        super(bundleKey, bundleName);
    }
}
