/*
 * Draws a single-colour progress mark whose state field decides what onDraw paints. While loading
 * it paints a 270-degree arc turned by an endless one-second animator; on success it paints a
 * circle with a tick; when idle it paints nothing. startLoading, stopLoading and showSuccess set
 * the state, start or cancel the animator and redraw, and detaching from the window also cancels
 * the animator.
 */
package com.valrelin.ui.loadingstate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading mark in one colour: a turning arc while loading, a tick on success, nothing when
 * stopped.
 */
public class DidipayLoadingBar extends View {
    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int SUCCESS = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final ValueAnimator spin = ValueAnimator.ofFloat(0f, 360f);
    private int state = IDLE;
    private float angle;

    public DidipayLoadingBar(Context context, String colorHex) {
        super(context);
        // colorHex must be a form Color.parseColor accepts, such as #RRGGBB, or the constructor
        // throws IllegalArgumentException.
        paint.setColor(Color.parseColor(colorHex));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 4dp, which is 12 pixels on a density-3 screen.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        spin.setDuration(1000);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        // Each frame stores a new start angle from 0 to 360 and redraws, so the arc turns once per
        // second.
        spin.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void startLoading() {
        state = LOADING;
        // A spin that is already running is left alone, so repeated calls do not restart the turn.
        if (!spin.isStarted()) {
            spin.start();
        }
        invalidate();
    }

    public void stopLoading() {
        state = IDLE;
        // Cancelling keeps the last angle; the next startLoading starts again from 0.
        spin.cancel();
        invalidate();
    }

    public void showSuccess() {
        state = SUCCESS;
        spin.cancel();
        invalidate();
    }

    public boolean isLoading() {
        return state == LOADING;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the full stroke width keeps the stroke inside the view: with a width of 100
        // and a stroke of 12, the box runs from 12 to 88.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (state == LOADING) {
            canvas.drawArc(bounds, angle, 270f, false, paint);
        } else if (state == SUCCESS) {
            canvas.drawOval(bounds, paint);
            // The tick's points are fractions of the box: it starts 28% across at half height,
            // dips to 45% across and 66% down, then rises to 74% across and 36% down.
            Path tick = new Path();
            tick.moveTo(bounds.left + bounds.width() * 0.28f, bounds.centerY());
            tick.lineTo(bounds.left + bounds.width() * 0.45f, bounds.top + bounds.height() * 0.66f);
            tick.lineTo(bounds.left + bounds.width() * 0.74f, bounds.top + bounds.height() * 0.36f);
            canvas.drawPath(tick, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops frame updates once the view leaves the window. state is unchanged, so
        // isLoading can still return true until startLoading or stopLoading is called.
        spin.cancel();
        super.onDetachedFromWindow();
    }
}
