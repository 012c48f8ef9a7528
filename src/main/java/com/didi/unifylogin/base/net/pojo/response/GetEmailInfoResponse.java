/*
 * A response type that adds no fields to BaseResponse.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class GetEmailInfoResponse extends BaseResponse {
}
