/*
 * Contract for starting a refresh of account business status from a Context.
 */
package com.didi.unifylogin.biz;

import android.content.Context;

/**
 * 业务状态相关的操作
 */
public interface BizStatusAction {

    void requestBizStatus(Context context);

}
