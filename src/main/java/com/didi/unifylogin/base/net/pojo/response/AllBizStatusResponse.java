/*
 * Answer holding a string-keyed status map, which getStatusData returns unchanged.
 */
package com.didi.unifylogin.base.net.pojo.response;

import java.util.Map;

public class AllBizStatusResponse extends BaseResponse {
    private Map<String, Integer> status;

    public Map<String, Integer> getStatusData() {
        return status;
    }
}
