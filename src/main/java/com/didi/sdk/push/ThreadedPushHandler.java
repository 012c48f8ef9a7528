/*
 * Push handler that chooses the thread its messages are delivered on.
 */
package com.didi.sdk.push;

import com.didi.sdk.push.thread.ThreadMode;

public interface ThreadedPushHandler<T extends BaseMessage> extends PushHandler<T> {

    ThreadMode getThreadMode();
}
