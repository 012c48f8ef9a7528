/*
 * Holds the host activity, customization key, phone number and calling code together as one
 * immutable value.
 */
package com.didi.unifylogin.listener.verifycode

import androidx.fragment.app.FragmentActivity

data class VerifyCodeModel(
    // 宿主上下文
    private val activity: FragmentActivity,
    // 定制Key
    private val key: String,
    // 电话号码
    private val tel: String,
    // 国家码
    private val callingCode: String,
)
