package com.didi.unifylogin.api;

/** What the login activity is opened for: the sign-in, or one of the account flows. */
public enum LoginFlow {
    /** Sign in: the page the recommendation picks, then the pages the answers lead to. */
    LOGIN,
    /** Change the phone number: the new number first. */
    CELL,
    /** Set the account's email. */
    EMAIL,
    /** Set the password of the signed-in account. */
    PASSWORD,
    /** An old number that can't be used (or, opened at STATE_CODE, the person check of a verify session). */
    IDENTITY,
    DELETE_ACCOUNT,
    /** The linked third-party accounts. */
    THIRD_PARTY
}
