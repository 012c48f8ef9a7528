/*
 * Builds a javascript: URL that calls the page's injected DiDiPayJSBridge.callback with a fixed
 * callback id, a result code and any extra values, then loads it into the web view so the page's
 * callback runs.
 */
package com.didi.didipay.web.hybird.config;

import androidx.annotation.Keep;

import com.didi.didipay.web.hybird.DidipayWebView;

import org.json.JSONObject;

@Keep
public class DidipayAncientCallbackToJS implements DidipayCallbackFunction {

    private DidipayWebView mWebView;
    //注入JS对象的类名
    private final String injectName;
    //回调JS中函数的key
    private final Integer callBackId;

    public DidipayAncientCallbackToJS(DidipayWebView webView, Integer callbackId) {
        this.mWebView = webView;
        this.injectName = "DiDiPayJSBridge";
        this.callBackId = callbackId;
    }

    @Override
    public void onCallBack(Integer resultCode, Object... resultContent) {

        StringBuilder new_args = new StringBuilder();
        for (Object arg : resultContent) {
            new_args.append(",");
            boolean is_string = arg instanceof String;
            if (is_string) {
                new_args.append("\"");
            }

            String value = is_string ? JSONObject.quote((String) arg) : String.valueOf(arg);
            // JSONObject.quote escapes the text and wraps it in quotes. Those quotes are cut off
            // here and added back by the surrounding appends, so a"b becomes "a\"b".
            new_args.append(is_string ? value.substring(1, value.length() - 1) : value);

            if (is_string) {
                new_args.append("\"");
            }
        }

        // Each value already begins with a comma. For example, id 3, code 0 and values "ok", 5
        // give javascript:DiDiPayJSBridge.callback(3, 0 ,"ok",5); with no values the call ends
        // after the code.
        String url = String.format("javascript:%s.callback(%d, %d %s);",
                this.injectName, this.callBackId, resultCode, new_args.toString());
        //调用JS中的回调方法
        mWebView.loadUrl(url);
    }
}
