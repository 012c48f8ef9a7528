/*
 * Reports fingerprint capability through the platform FingerprintManager. manager fetches the
 * service, isSupported checks for a sensor, and isAvailable also requires an enrolled fingerprint;
 * the remaining three methods only delegate to these two.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Fingerprint capability checks: supported = the device has a sensor; available/enabled = a
 * sensor with at least one enrolled fingerprint.
 */
public class BioAuthUtils {

    private BioAuthUtils() {
    }

    /**
     * Yields null for a null context or when fetching the service throws, so callers need only a
     * null check.
     */
    @SuppressWarnings("deprecation")
    private static FingerprintManager manager(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static boolean isSupported(Context context) {
        FingerprintManager fm = manager(context);
        // A SecurityException from the manager, for example when the fingerprint permission is
        // missing, counts as not supported rather than propagating.
        try {
            return fm != null && fm.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static boolean isAvailable(Context context) {
        FingerprintManager fm = manager(context);
        // Both checks must hold, so a device with a sensor but no enrolled fingerprint gives
        // false.
        try {
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isBioEnabled(Context context) {
        return isAvailable(context);
    }

    public static boolean isBiometricAvailable(Context context) {
        return isAvailable(context);
    }

    public static boolean isBiometricSupported(Context context) {
        return isSupported(context);
    }
}
