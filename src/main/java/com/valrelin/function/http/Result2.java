/*
 * Describes a failed request; Gson writes code, message and exception under the short keys "a",
 * "b" and "c".
 */
package com.valrelin.function.http;

import com.google.gson.annotations.SerializedName;

public class Result2 {
    /**
     * 错误码
     */
    @SerializedName("a")
    public String code;
    /**
     * 错误消息
     */
    @SerializedName("b")
    public String message;
    /**
     * 异常信息
     */
    @SerializedName("c")
    public Throwable exception;
}
