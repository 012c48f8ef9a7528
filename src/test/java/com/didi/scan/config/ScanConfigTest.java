/*
 * Checks ScanConfig's static getters, first with no delegate set and then with values taken from a
 * ScanConfigDelegate. The delegate is a static setting, so tearDown clears it after each test and
 * the defaults test does not depend on test order. The second test shows that delegate values
 * outside their range are ignored in favour of the defaults.
 */
package com.didi.scan.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.dqr.qrcode.detector.BestPatternMethodEnum;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;

public class ScanConfigTest {

    @After
    public void tearDown() {
        ScanConfig.setDelegate(null);
    }

    /** A delegate answering threshold and ordinal as given, and false/0 for everything else. */
    private static ScanConfigDelegate delegate(float threshold, int patternOrdinal) {
        // The proxy answers by method name, so it covers every method of the interface without
        // implementing each one.
        return (ScanConfigDelegate) Proxy.newProxyInstance(ScanConfigDelegate.class.getClassLoader(),
                new Class<?>[]{ScanConfigDelegate.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getThreshold":
                            return threshold;
                        case "getBestPatternMethod":
                            return patternOrdinal;
                        case "getZoomLevel":
                            return 0f;
                        default:
                            // Non-boolean methods get an Integer 0 here. That is why getZoomLevel,
                            // which expects a float, has its own 0f answer above.
                            return method.getReturnType() == boolean.class ? (Object) false : (Object) 0;
                    }
                });
    }

    @Test
    public void defaultsWithoutDelegateAndDelegateValuesWithIt() {
        assertFalse(ScanConfig.isEnabled());
        assertTrue(ScanConfig.isBeepEnabled());
        assertEquals(1, ScanConfig.getCameraId());
        assertEquals(10f, ScanConfig.getZoomLevel(), 0f);
        assertEquals(0.4f, ScanConfig.getThreshold(), 0f);
        assertEquals(BestPatternMethodEnum.TYPE_MIX, ScanConfig.getBestPatternMethod());

        // With the delegate giving 0.7 and ordinal 0, the threshold and pattern follow the
        // delegate, and beep follows the delegate's false.
        ScanConfig.setDelegate(delegate(0.7f, 0));
        assertEquals(0.7f, ScanConfig.getThreshold(), 0f);
        assertEquals(BestPatternMethodEnum.values()[0], ScanConfig.getBestPatternMethod());
        assertFalse(ScanConfig.isBeepEnabled());
    }

    @Test
    public void outOfRangeDelegateValuesKeepDefaults() {
        // Threshold 0 and an ordinal equal to values().length, one past the last constant, are
        // both rejected, so the defaults 0.4 and TYPE_MIX remain.
        ScanConfig.setDelegate(delegate(0f, BestPatternMethodEnum.values().length));
        assertEquals(0.4f, ScanConfig.getThreshold(), 0f);
        assertEquals(BestPatternMethodEnum.TYPE_MIX, ScanConfig.getBestPatternMethod());
    }
}
