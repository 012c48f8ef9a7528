package com.didi.didipay.pay;

import java.util.Map;

/**
 * Business data the host app gives the pay SDK: the city and extra user-agent params.
 */
public interface IBizParam {
    String cityId();

    Map<String, String> extraParams();
}
