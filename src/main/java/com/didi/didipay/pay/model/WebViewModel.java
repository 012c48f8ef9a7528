package com.didi.didipay.pay.model;

import android.content.Context;

/**
 * A third-party page handed to the host's WebViewListener: URL, the request code to start it with,
 * the result code and extra key of its answer, and the close code it may send back.
 */
public class WebViewModel {
    private String url;
    private int requestCode;
    private int resultCode;
    private String paramKey;
    private String closePageCode;
    private Context context;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getClosePageCode() {
        return closePageCode;
    }

    public void setClosePageCode(String closePageCode) {
        this.closePageCode = closePageCode;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
