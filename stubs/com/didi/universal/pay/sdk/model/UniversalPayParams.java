// Stand-in for the universal pay SDK (com.didi.universal.pay), which can't be had.
// The pay request that UniPaySubJSBridge fills in.
package com.didi.universal.pay.sdk.model;

import java.util.HashMap;
import java.util.Map;

public class UniversalPayParams {
    public String wxAppid;
    public String outTradeId;
    public boolean isTrip;
    public int domain;
    public int terminalId;
    public String outToken;
    public String oid;
    public String sid;
    public int bid;
    public String sign;
    public String signType;
    public String bizContent;
    public final Map<String, String> extParams = new HashMap<>();

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }
}
