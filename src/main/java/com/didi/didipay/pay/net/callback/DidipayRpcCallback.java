package com.didi.didipay.pay.net.callback;

import com.didi.didipay.pay.net.response.DidipayBaseResponse;

/**
 * Outcome of a pay-server call: success, network error (error_code -1) or a server failure.
 */
public interface DidipayRpcCallback<T extends DidipayBaseResponse> {
    void onSuccess(T response);

    void onError(T response);

    void onFail(T response);
}
