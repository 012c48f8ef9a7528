package com.valrelin.hummer.bean;

import com.didi.hummer.adapter.navigator.NavPage;

public class MFENavPage extends NavPage {
    public String bundleKey;//bundle key
    public String bundleName;//bundle 名字
    public boolean isTestPage;//是否是测试页面

    public MFENavPage() {
    }

    /**
     * @param bundleKey  bundle key
     * @param bundleName Android module(bundle) name
     */
    public MFENavPage(String bundleKey, String bundleName) {
        this.bundleKey = bundleKey;
        this.bundleName = bundleName;
    }

    /**
     * @param ignored    不使用
     * @param bundleKey  bundle key
     * @param bundleName Android module(bundle) name
     */
    public MFENavPage(String ignored, String bundleKey, String bundleName) {
        // The first argument is dropped; only bundleKey and bundleName are kept, as in the
        // two-argument constructor.
        this.bundleKey = bundleKey;
        this.bundleName = bundleName;
    }

    @Override
    public String toString() {
        // isTestPage is not printed; url comes from NavPage.
        return "MFENavPage{" +
                "bundleKey='" + bundleKey + '\'' +
                ", bundleName='" + bundleName + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

}
