/*
 * Holds one process-wide settings provider for the scanner and answers settings through static
 * getters. Most getters ask the delegate when one has been set and otherwise return a fixed
 * default, so callers can read settings before or without calling setDelegate. The single instance
 * is created lazily by the nested holder class the first time it is touched.
 */
package com.didi.scan.config;

import com.didi.dqr.qrcode.detector.BestPatternMethodEnum;

public class ScanConfig {
    private ScanConfigDelegate delegate;
    private ScanConfig() {
    }

    /**
     * Replaces any earlier delegate; passing null brings back the defaults below.
     */
    public static void setDelegate(ScanConfigDelegate delegate) {
        ScanConfigHolder.instance.delegate = delegate;
    }

    /**
     * Scanning stays off until a delegate turns it on, while beep and auto focus default to on.
     */
    public static boolean isEnabled() {
        boolean isEnable = false;
        if (null != ScanConfigHolder.instance.delegate) {
            isEnable = ScanConfigHolder.instance.delegate.isEnabled();
        }
        return isEnable;
    }

    public static boolean isBeepEnabled() {
        boolean isBeepEnabled = true;
        if (null != ScanConfigHolder.instance.delegate) {
            isBeepEnabled = ScanConfigHolder.instance.delegate.isBeepEnabled();
        }
        return isBeepEnabled;
    }

    public static int getCameraId() {
        int cameraId = 1;
        if (null != ScanConfigHolder.instance.delegate) {
            cameraId = ScanConfigHolder.instance.delegate.getCameraId();
        }
        return cameraId;
    }

    public static int getDecodeMode() {
        int decodeMode = 1;
        if (null != ScanConfigHolder.instance.delegate) {
            decodeMode = ScanConfigHolder.instance.delegate.getDecodeMode();
        }
        return decodeMode;
    }

    /**
     * The delegate supplies an ordinal into BestPatternMethodEnum; one outside 0 to length-1, such
     * as -1, keeps TYPE_MIX, as does having no delegate.
     */
    public static BestPatternMethodEnum getBestPatternMethod() {
        BestPatternMethodEnum bestPatternMethodEnum = BestPatternMethodEnum.TYPE_MIX;
        if (ScanConfigHolder.instance.delegate != null) {
            int index = ScanConfigHolder.instance.delegate.getBestPatternMethod();
            if (index >= 0 && index <BestPatternMethodEnum.values().length) {
                bestPatternMethodEnum = BestPatternMethodEnum.values()[index];
            }
        }
        return bestPatternMethodEnum;
    }

    /**
     * Ignores the delegate and always returns 0.
     */
    public static int getFlags() {
        return 0;
    }

    public static boolean isAutoFocus() {
        boolean isAutoFocus = true;
        if (null != ScanConfigHolder.instance.delegate) {
            isAutoFocus = ScanConfigHolder.instance.delegate.isAutoFocus();
        }
        return isAutoFocus;
    }

    public static boolean isInverted() {
        boolean isInverted = false;
        if (null != ScanConfigHolder.instance.delegate) {
            isInverted = ScanConfigHolder.instance.delegate.isInverted();
        }
        return isInverted;
    }

    /**
     * With no delegate the zoom level is 10, and the getters below default to 10 results, 15
     * frames, rotation 0 and logging on.
     */
    public static float getZoomLevel() {
        float zoomLevel = 10f;
        if (null != ScanConfigHolder.instance.delegate) {
            zoomLevel = ScanConfigHolder.instance.delegate.getZoomLevel();
        }
        return zoomLevel;
    }

    public static int getMaxResults() {
        int maxResults = 10;
        if (null != ScanConfigHolder.instance.delegate) {
            maxResults = ScanConfigHolder.instance.delegate.getMaxResults();
        }
        return maxResults;
    }

    public static int getFrameRate() {
        int frameRate = 15;
        if (null != ScanConfigHolder.instance.delegate) {
            frameRate = ScanConfigHolder.instance.delegate.getFrameRate();
        }
        return frameRate;
    }

    public static int getRotation() {
        int rotate = 0;
        if (ScanConfigHolder.instance.delegate != null) {
            rotate = ScanConfigHolder.instance.delegate.getRotation();
        }
        return rotate;
    }

    public static boolean isLogEnabled() {
        boolean isLog = true;
        if (ScanConfigHolder.instance.delegate != null) {
            isLog = ScanConfigHolder.instance.delegate.isLogEnabled();
        }

        return isLog;
    }

    /**
     * Unlike the others this returns straight from the delegate, falling back to false.
     */
    public static boolean isDebugMode() {
        if (ScanConfigHolder.instance.delegate != null) {
            return ScanConfigHolder.instance.delegate.isDebugMode();
        }
        return false;
    }

    /**
     * Only a positive delegate value is taken: a delegate returning 0 or -0.5 still yields the 0.4
     * default.
     */
    public static float getThreshold() {
        float threshold = 0.4f;
        if (ScanConfigHolder.instance.delegate != null) {
            float configThreshold = ScanConfigHolder.instance.delegate.getThreshold();
            if (configThreshold > 0) {
                threshold = configThreshold;
            }
        }
        return threshold;
    }

    /**
     * The JVM initializes this holder, and so the instance, on first use and in a thread-safe way.
     */
    private static class ScanConfigHolder {
        public static ScanConfig instance =  new ScanConfig();
    }
}
