// Stand-in for the base SDK's business info handed to activity delegates: depId is the business id.
package com.didi.sdk.data.model;

public class BizInfo {
    private String depId;

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepId() {
        return depId;
    }
}
