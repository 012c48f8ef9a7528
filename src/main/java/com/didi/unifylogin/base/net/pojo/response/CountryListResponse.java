/*
 * No fields of its own; only errno and error are read.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class CountryListResponse extends BaseResponse {
}
