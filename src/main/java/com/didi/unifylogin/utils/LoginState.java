package com.didi.unifylogin.utils;

/** The login pages; the host shows the page of the state a presenter switches to. */
public enum LoginState {
    STATE_INPUT_PHONE,
    STATE_CODE,
    STATE_PASSWORD,
    STATE_PRE_FACE,
    STATE_CAPTCHA,
    STATE_CONFIRM_SNATCH,
    STATE_SETCELL_ERROR,
    STATE_PRE_CERTIFICATION,
    STATE_CHECK_IDENTITY,
    STATE_NEW_PHONE,
    STATE_NEW_CODE,
    STATE_SET_PWD,
    STATE_VERIFY_EMAIL,
    STATE_CONFIRM_PHONE,
    STATE_IDENTITY_PHONE,
    STATE_BIND_THIRD_PHONE,
    STATE_THIRD_ONE_KEY_BIND,
    STATE_ONE_KEY_HALF_SCREEN
}
