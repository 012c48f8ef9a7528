/* Stand-in for the closed IM SDK (not available): the avatar view (not clipped here). */
package com.didi.beatles.im.views.imageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IMCircleImageView extends ImageView {
    public IMCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
