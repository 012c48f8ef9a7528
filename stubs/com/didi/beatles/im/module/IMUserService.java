/* Stand-in for the closed IM SDK (not available): the SDK's user service. It answers user look-ups from
 * its own user table, which the IM server's user data fills (putUser), on the main thread as the SDK does. */
package com.didi.beatles.im.module;

import android.os.Handler;
import android.os.Looper;

import com.didi.beatles.im.module.entity.IMUser;

import java.util.HashMap;
import java.util.Map;

public final class IMUserService {
    private static final IMUserService INSTANCE = new IMUserService();
    private final Map<Long, IMUser> users = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static IMUserService getInstance() {
        return INSTANCE;
    }

    public synchronized void putUser(long id, IMUser user) {
        users.put(id, user);
    }

    /** Answers the known users among ids (an empty map when none is known), with the same ids array. */
    public void loadUsers(final long[] ids, final UserInfoCallback callback) {
        final HashMap<Long, IMUser> found = new HashMap<>();
        synchronized (this) {
            for (long id : ids) {
                if (users.containsKey(id)) {
                    found.put(id, users.get(id));
                }
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onUsersLoaded(found, ids);
            }
        });
    }
}
