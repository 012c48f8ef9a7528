package com.didi.scan.config;

/**
 * Supplies the scanner settings that ScanConfig hands out.
 */
public interface ScanConfigDelegate {
    boolean isEnabled();

    boolean isBeepEnabled();

    int getCameraId();

    int getDecodeMode();

    /** An ordinal of BestPatternMethodEnum. */
    int getBestPatternMethod();

    boolean isAutoFocus();

    boolean isInverted();

    float getZoomLevel();

    int getMaxResults();

    int getFrameRate();

    int getRotation();

    boolean isLogEnabled();

    boolean isDebugMode();

    float getThreshold();
}
