/*
 * Base class for page presenters. It holds the page's view, a navigator that supplies the host
 * Activity, and a listener that receives results and events. Subclasses build their view in start,
 * report outcomes through notifyResult and notifyEvent, and launch web pages with openWebPage.
 * They implement onActivityResult to handle the request codes they launch.
 */
package com.didi.didipay.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.presenter2.PageStackImpl;
import com.didi.didipay.pay.view.BaseView;
import com.didi.didipay.web.DidipayWebActivity;

public abstract class BasePresenter<V extends BaseView> {

    protected PresenterResultListener resultListener;
    /**
     * Declared as the interface type but set only through setNavigator, which takes a
     * PageStackImpl.
     */
    private PresenterNavigator navigator;
    protected V view;

    public void setResultListener(PresenterResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setNavigator(PageStackImpl navigator) {
        this.navigator = navigator;
    }

    public void setView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * Returns null until setNavigator has run; the subclasses here check this before creating
     * views.
     */
    public Context getContext() {
        if (navigator != null) {
            return navigator.getActivity();
        }
        return null;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * Ignores the data by default; BaseCardPresenter overrides this to push the data into its
     * view.
     */
    public void onData(Object data) {
    }

    public void release() {

    }

    /**
     * 将结果通知给结果监听者
     *
     * @param presenter   当前页面
     */
    protected void notifyResult(BasePresenter presenter, int requestCode, int resultCode, Intent data, boolean isFinal) {
        if (resultListener != null) {
            resultListener.onPresenterResult(presenter, requestCode, resultCode, data, isFinal);
        }
    }

    /**
     * 将事件通知给结果监听者
     */
    protected void notifyEvent(BasePresenter presenter, int requestCode, Object data) {
        if (resultListener != null) {
            resultListener.onPresenterEvent(presenter, requestCode, data);
        }
    }

    protected void openWebPage(Activity aty, String url, int requestCode) {
        DidipayPageSDK.addEmptyCallBack();
        DidipayWebParams webParams = new DidipayWebParams();
        webParams.url = appendUtmParams(url);
        Intent intent = new Intent();
        intent.putExtra("didipay_extra_key_model", webParams);
        intent.setClass(aty, DidipayWebActivity.class);
        // The Activity must not be null; the requestCode given here comes back with the web page's
        // result.
        aty.startActivityForResult(intent, requestCode);
    }

    /**
     * 通过utm参数，将打点信息传递到h5页面
     */
    private String appendUtmParams(String url) {
        // Returns the URL unchanged when it is empty or when DidipayTask has no pay params.
        if (!TextUtils.isEmpty(url) && DidipayTask.getInstance().getPayParams() != null) {
            DDPSDKPayParams payParams = DidipayTask.getInstance().getPayParams();
            StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?")) {
                stringBuilder.append("?");
            }
            if (!url.endsWith("?")) {
                stringBuilder.append("&");
            }
            DidipayUtmInfo utmInfo = payParams.getUtmInfo();
            // Without utm info the separator is still appended but nothing follows it. The four
            // values are appended as they are, without URL encoding.
            if (utmInfo != null) {
                stringBuilder.append("utmSource=").append(utmInfo.getApp())
                        .append("&utmMedium=").append(utmInfo.getScene())
                        .append("&utmCampaign=").append(utmInfo.getChannel())
                        .append("&channelId=").append(utmInfo.getChannelId());
            }
            url = stringBuilder.toString();
        }
        return url;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
