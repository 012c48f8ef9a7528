package com.didi.unifylogin.base.view;

/** The background of a login page: the activity's own, or see-through for half-screen pages. */
public enum FragmentBgStyle {
    DEFAULT_STYLE,
    TRANSPARENT_STYLE
}
