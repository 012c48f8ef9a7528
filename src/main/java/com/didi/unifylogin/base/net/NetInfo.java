package com.didi.unifylogin.base.net;

/** Facts about the user's network: its country code. */
public class NetInfo {
    private final String country;

    public NetInfo(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
