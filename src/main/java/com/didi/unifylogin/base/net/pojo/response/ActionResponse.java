/*
 * Answer carrying only errno and error from the base response.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class ActionResponse extends BaseResponse {
}
