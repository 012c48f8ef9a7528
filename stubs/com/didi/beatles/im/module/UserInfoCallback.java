/* Stand-in for the closed IM SDK (not available): users loaded for a request. */
package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMUser;

import java.util.HashMap;

public interface UserInfoCallback {
    void onUsersLoaded(HashMap<Long, IMUser> users, long[] requestedIds);
}
