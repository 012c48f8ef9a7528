package com.didi.unifylogin.base.net;

public enum LoginEnvironment {
    RELEASE
}
