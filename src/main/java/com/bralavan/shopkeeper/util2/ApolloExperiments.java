/*
 * Reads experiment switches and parameters through the Apollo SDK, returning the caller's default
 * when the lookup yields null or its c() check is false.
 */
package com.bralavan.shopkeeper.util2;

import com.didichuxing.apollo.sdk.l;

public class ApolloExperiments {
    public static boolean isEnabled(String experimentName) {
        // Looks the experiment up twice; the result is true only when the lookup is non-null and
        // its c() returns true.
        return (null != com.didichuxing.apollo.sdk.a_2.a(experimentName)) && com.didichuxing.apollo.sdk.a_2.a(experimentName).c();
    }

    public static Object getExperimentValue(String experimentName,String experimentParam,Object defaultValue) {
        l experiment = com.didichuxing.apollo.sdk.a_2.a(experimentName);
        if (null == experiment || !experiment.c()) {
            return defaultValue;
        }
        Object experimentValue = defaultValue;
        try {
            // The exact runtime class of defaultValue picks the typed lookup: an Integer 5 calls
            // d().a(param, 5), a Long or Boolean default reaches the throw and comes back
            // unchanged, and a null default throws NullPointerException here, which is also
            // caught, so null is returned.
            if (Integer.class.equals(defaultValue.getClass())) {
                experimentValue = experiment.d().a(experimentParam, (Integer) defaultValue);
            } else if (Double.class.equals(defaultValue.getClass())) {
                experimentValue = experiment.d().a(experimentParam, (Double) defaultValue);
            } else if (String.class.equals(defaultValue.getClass())) {
                experimentValue = experiment.d().a(experimentParam, (String) defaultValue);
            } else {
                throw new Exception("apollo不支持的实验类型");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return experimentValue;
    }
}
