/*
 * Adds no fields: only errno and error are read from it.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class ActiveBizAccountResponse extends BaseResponse {
}
