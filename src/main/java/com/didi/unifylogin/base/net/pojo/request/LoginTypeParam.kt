package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import java.io.Serializable

/**
 * <p>Description: 获取登录方式<br>
 */

class LoginTypeParam(context: Context) : BaseParam(context, -1),
        Serializable
