/* Stand-in for the closed IM SDK (not available): the SDK core and its UI helper. */
package com.didi.beatles.im;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.beatles.im.utils.DensityUtil;

public final class IMCore {
    private static final IMCore INSTANCE = new IMCore();
    private final UiHelper uiHelper = new UiHelper();

    public static IMCore getInstance() {
        return INSTANCE;
    }

    public UiHelper getUiHelper() {
        return uiHelper;
    }

    public static class UiHelper {
        public void setBackground(View view, Drawable drawable) {
            view.setBackground(drawable);
        }

        public int dpToPx(Context context, float dp) {
            return DensityUtil.dpToPx(context, dp);
        }
    }
}
