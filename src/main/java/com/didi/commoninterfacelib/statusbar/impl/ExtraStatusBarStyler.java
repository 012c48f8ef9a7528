package com.didi.commoninterfacelib.statusbar.impl;

/**
 * The platform half of the MIUI-and-Flyme styler: the light-status-bar flag, or the Meizu (Flyme)
 * flag below API 23, as the default styler sets them.
 */
public class ExtraStatusBarStyler extends DefaultStatusBarStyler {
}
