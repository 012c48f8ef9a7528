// Stand-in for the one-key share SDK: share callbacks.
package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

public class a_2 {
    /** The result of one platform share: a(p, code) error, a(p) complete, b(p) start, c(p) cancel. */
    public interface c_2 {
        void a(SharePlatform platform, int errorCode);

        void a(SharePlatform platform);

        void b(SharePlatform platform);

        void c(SharePlatform platform);
    }
}
