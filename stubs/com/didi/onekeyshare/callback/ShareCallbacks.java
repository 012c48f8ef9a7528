// Stand-in for the one-key share SDK: plain-named share callbacks. PlatformShareListener is the plain-named
// twin of a_2.c_2 (the SDK reports through a_2.c_2; these defaults pass it on).
package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

public class ShareCallbacks {

    public interface PlatformShareListener extends a_2.c_2 {
        void onError(SharePlatform platform, int errorCode);

        void onComplete(SharePlatform platform);

        void onStart(SharePlatform platform);

        void onCancel(SharePlatform platform);

        @Override
        default void a(SharePlatform platform, int errorCode) {
            onError(platform, errorCode);
        }

        @Override
        default void a(SharePlatform platform) {
            onComplete(platform);
        }

        @Override
        default void b(SharePlatform platform) {
            onStart(platform);
        }

        @Override
        default void c(SharePlatform platform) {
            onCancel(platform);
        }
    }

    /** The share sheet's outcome. */
    public interface EntranceListener {
        void onSuccess(SharePlatform platform);

        void onError(SharePlatform platform);

        void onCancel(SharePlatform platform);

        void onDismiss();
    }
}
