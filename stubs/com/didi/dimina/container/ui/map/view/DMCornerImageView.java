// Stand-in for the mini-program container SDK: an ImageView with rounded corners.
package com.didi.dimina.container.ui.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DMCornerImageView extends ImageView {
    private float[] radii = new float[8];
    private final Path clip = new Path();

    public DMCornerImageView(Context context) {
        super(context);
    }

    public DMCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Eight radii: x and y of each corner, clockwise from the top left. */
    public void setRadius(float[] radii) {
        this.radii = radii;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
