/*
 * Resolves one implementation of a service interface, or returns a caller-supplied default
 * untouched. When no implementation can be found, the failure is logged under TAG and thrown as
 * ServiceConfigurationError, so neither method ever returns null.
 */
package com.valrelin.function.util;

import com.valrelin.function.log.Logger;

import java.util.ServiceConfigurationError;

/**
 * Loads service implementations through the SPI service loader.
 */
public class SpiLoader {
    public final static String TAG = "MFESPIUtil";

    public static <S> S load(Class<S> serviceClass) {
        return loadOrDefault(serviceClass, null);
    }

    public static <S> S loadOrDefault(Class<S> serviceClass, S defaultService) {
        // A non-null default skips the lookup entirely.
        if (defaultService != null) {
            return defaultService;
        } else {
            Object service = null;
            // A ServiceConfigurationError from the lookup is logged and swallowed, which leaves
            // service null so the branch below throws a new error naming the class.
            try {
                service = com.didichuxing.foundation.b.a_2.a(serviceClass).a();
            } catch (ServiceConfigurationError e) {
                Logger.error(TAG, null, e.getMessage());
            }
            if (service == null) {
                String className = "non name serviceClass";
                // Guards getName against a null serviceClass.
                if (serviceClass != null) {
                    className = serviceClass.getName();
                }
                String errMsg = "MFESPIUtil could not load " + className;
                Logger.error(TAG, null, errMsg);
                throw new ServiceConfigurationError(errMsg);
            } else {
                // Unchecked cast: a type mismatch surfaces at the caller's assignment, not here.
                return (S) service;
            }
        }
    }
}
