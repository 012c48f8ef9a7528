/*
 * Gson reads the JSON key app_data into mAppData, a list of strings, next to the base response
 * fields.
 */
package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NavIdListResponse extends BaseResponse {
    @SerializedName("app_data")
    public List<String> mAppData;
}
