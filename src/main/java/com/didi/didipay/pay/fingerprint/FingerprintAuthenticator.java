/*
 * Runs fingerprint authentication through the platform FingerprintManager and turns its callbacks
 * into FingerprintListener calls. The constructor stores the manager and listener only on API 23
 * and above. authenticate starts a scan guarded by a new CancellationSignal. cancel fires that
 * signal, whose listener then reports a cancel message. Error text loses its ideographic full
 * stops before it is forwarded, and a lockout error additionally raises onLockout.
 */
package com.didi.didipay.pay.fingerprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.ProcessUtil;

public class FingerprintAuthenticator implements BiometricFunction {

    /**
     * Stays null below API 23, and authenticate then does nothing.
     */
    private FingerprintManager fingerprintManager;
    /**
     * Assigned only on API 23 and above, together with the manager, so older devices never receive
     * a callback.
     */
    FingerprintListener listener;
    private CancellationSignal cancellationSignal;
    private Context context;

    public FingerprintAuthenticator(Context context, FingerprintListener listener) {
        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
            this.listener = listener;
        }
    }

    @Override
    public void cancel() {
        // Before the first authenticate there is no signal, so this does nothing. Afterwards it
        // cancels only the latest scan, because each authenticate replaces the signal.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void authenticate(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager != null) {
            try {
                // A new signal on every call, because a CancellationSignal stays cancelled once it
                // has fired.
                cancellationSignal = new CancellationSignal();
                cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        LoggerFactory.getLogger("DidipayBiometric23Function").info("onCancel");
                        if (listener != null) {
                            listener.onMessage(context.getString(R.string.didipay_auth_cancel));
                        }
                    }
                });

                // No CryptoObject, flags 0 and no handler: success only shows that an enrolled
                // finger matched and is tied to no key.
                fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                    //包含错误、不支持等
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        LoggerFactory.getLogger("DidipayBiometric23Function").info("onAuthenticationError");
                        if (listener != null) {
                            // Removes every 。 from the system text, so a message ending in one is
                            // forwarded without it.
                            String errorMessage = String.valueOf(errString).replace("。", "");
                            listener.onMessage(errorMessage);
                        }
                        // Runs after onMessage, so on lockout the listener first receives the text
                        // and then onLockout.
                        handleError(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        super.onAuthenticationHelp(helpCode, helpString);
                        LoggerFactory.getLogger("DidipayBiometric23Function").info("onAuthenticationHelp");
                        if (listener != null) {
                            // Help callbacks with empty text are dropped rather than forwarded as
                            // blank messages.
                            if (!TextUtils.isEmpty(helpString)) {
                                String errorMessage = String.valueOf(helpString).replace("。", "");
                                listener.onMessage(errorMessage);
                            }
                        }
                    }

                    //成功
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        LoggerFactory.getLogger("DidipayBiometric23Function").info("onAuthenticationSucceeded");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    //识别失败
                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        LoggerFactory.getLogger("DidipayBiometric23Function").info("onAuthenticationFailed");
                        if (listener != null) {
                            // Uses the app's own failure string instead of system text. This
                            // callback can fire several times during one authenticate, once for
                            // each finger that does not match.
                            listener.onFailed(context.getString(R.string.didipay_auth_failed));
                        }
                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleError(int errorCode, CharSequence errString) {
        ProcessUtil.collect();
        // 多次识别失败后被锁定
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            if (listener != null) {
                listener.onLockout();
            }
        }
    }
}
