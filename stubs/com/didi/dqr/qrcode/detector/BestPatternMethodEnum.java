/*
 * Stand-in for the QR decoder SDK's choice of finder-pattern method (the SDK can't be had); the
 * scanner config picks one by ordinal.
 */
package com.didi.dqr.qrcode.detector;

public enum BestPatternMethodEnum {
    TYPE_DEFAULT,
    TYPE_SIZE,
    TYPE_MIX
}
