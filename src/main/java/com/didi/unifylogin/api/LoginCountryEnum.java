/*
 * Links a country constant to its numeric country id; CHAIN carries 86.
 */
package com.didi.unifylogin.api;

public enum LoginCountryEnum {
    CHAIN(86);

    private final int countryId;

    LoginCountryEnum(int countryId) {
        this.countryId = countryId;
    }

    public int getCountryId() {
        return countryId;
    }
}
