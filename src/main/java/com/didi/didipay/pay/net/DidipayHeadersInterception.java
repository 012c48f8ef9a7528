/*
 * Adds headers to each outgoing RPC request before passing it down the chain. It adds an
 * Authorization token unless the request already has a non-empty one, then adds every risk header
 * from DidipayRiskUtil. The token is taken from the login session first, then from
 * DidipayHttpManager, then from DidipayVerifyHttpManager.
 */
package com.didi.didipay.pay.net;

import android.text.TextUtils;

import com.didi.didipay.pay.util.DidipayRiskUtil;
import com.didi.unifylogin.api.LoginSession;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;
import java.util.Map;

public class DidipayHeadersInterception implements RpcInterceptor {

    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain chain)
            throws IOException {
       // The raw chain is passed on without a check, so this interceptor assumes HTTP requests and
       // responses.
       return addHeaders(chain);

    }

    public HttpRpcResponse addHeaders(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException{
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        if (!hasAuthorization(chain.getRequest())) {
            // If all three sources are empty, the header is still added, carrying whatever the
            // last source returned.
            builder.addHeader("Authorization", getAuthToken());
        }

        Map<String, String> riskHeaders = DidipayRiskUtil.getRiskHeaders();
        for (Map.Entry<String, String> entry : riskHeaders.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    private boolean hasAuthorization(HttpRpcRequest original) {
        return hasHeader(original, "Authorization");
    }


    private boolean hasHeader(HttpRpcRequest original, String header) {
        for (HttpHeader h : original.getHeaders()) {
            // A header with the right name but an empty value counts as missing, so a token is
            // still added. The name comparison is case-sensitive, so a lowercase authorization
            // header does not count.
            if (TextUtils.equals(h.getName(), header) && !TextUtils.isEmpty(h.getValue())) {
                return true;
            }
        }
        return false;
    }

    private String getAuthToken() {
        // Order of precedence: a logged-in session token wins over the token passed in the payment
        // parameters, which wins over the verify manager's token.
        String token = LoginSession.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            token = DidipayHttpManager.getInstance().getToken();
        }
        if (TextUtils.isEmpty(token)) {
            token = DidipayVerifyHttpManager.getInstance().getToken();
        }
        return token;
    }
}
