// Stand-in for the third-party sign-in SDK's auth callback: the provider's id token, or why there is none.
package com.didi.thirdpartylogin.base;

public interface ThirdPartyCallback {
    default void onSuccess(String idToken) {
    }

    default void onFailure(String error) {
    }
}
