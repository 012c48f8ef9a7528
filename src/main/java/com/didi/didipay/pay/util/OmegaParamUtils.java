package com.didi.didipay.pay.util;

import java.util.Map;

/**
 * Event attributes: the common pay attributes plus the given ones.
 */
public class OmegaParamUtils {

    private OmegaParamUtils() {
    }

    public static Map<String, Object> buildAttrs(Map<String, String> params) {
        return OmegaUtils.getOmegaAttrs(params);
    }
}
