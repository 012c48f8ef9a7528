/*
 * Adds nothing to the base: just errno and error.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class CodeMtResponse extends BaseResponse {
}
