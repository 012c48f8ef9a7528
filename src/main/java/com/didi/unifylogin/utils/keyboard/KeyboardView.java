/*
 * Shows a login Keyboard and turns touches on it into listener calls. setKeyboard stores the
 * layout, then asks for a new layout pass and a redraw. onMeasure sizes the view from the
 * keyboard's minimum width and height plus padding. One gesture's pressed key is held in a field
 * from ACTION_DOWN to ACTION_UP or ACTION_CANCEL. Its pressed flag is what Key.getDrawableState
 * reports when the keys are drawn.
 */
package com.didi.unifylogin.utils.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view of a login {@link Keyboard}: it measures to the keyboard, turns touches on a key into
 * key actions for its listener, and leaves the drawing of the keys to its subclass.
 */
public class KeyboardView extends View {

    /** Told of key presses and releases and of the key sent. */
    public interface OnKeyboardActionListener {
        void onPress(int primaryCode);

        void onRelease(int primaryCode);

        void onKey(int primaryCode, int[] keyCodes);

        void onText(CharSequence text);

        void swipeLeft();

        void swipeRight();

        void swipeDown();

        void swipeUp();
    }

    private Keyboard keyboard;
    private OnKeyboardActionListener listener;
    private boolean previewEnabled = true;
    private Drawable previewTextBackground;
    /**
     * The key under the last ACTION_DOWN; null when that down hit no key, and reset to null by
     * every up or cancel.
     */
    private Keyboard.Key pressedKey;

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        requestLayout();
        invalidate();
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    /** The background of the pressed key's preview. */
    public void setPreviewTextBackground(Drawable background) {
        this.previewTextBackground = background;
    }

    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Width is the larger of the keyboard's minimum width plus horizontal padding and the size
        // offered by the parent, then passed to resolveSize. For example, minWidth 1000, padding
        // 20 and 20, and 1080 offered give 1080. Height ignores the spec and is always keyboard
        // height plus vertical padding.
        int width = Math.max(keyboard.getMinWidth() + getPaddingLeft() + getPaddingRight(),
                MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                keyboard.getHeight() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keyboard == null || !isEnabled()) {
            return false;
        }
        // Key bounds are relative to the keyboard, so the left and top padding are taken off the
        // touch point before any hit test.
        int x = (int) event.getX() - getPaddingLeft();
        int y = (int) event.getY() - getPaddingTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = keyAt(x, y);
                if (pressedKey != null) {
                    pressedKey.pressed = true;
                    if (listener != null) {
                        // Only the key's first code is reported on press.
                        listener.onPress(pressedKey.codes[0]);
                    }
                    invalidate();
                }
                // The down is consumed even when it hits no key, so the view still receives the
                // rest of the gesture.
                return true;
            case MotionEvent.ACTION_UP:
                // The field is reset before any listener call, so the next gesture starts with no
                // pressed key.
                Keyboard.Key key = pressedKey;
                pressedKey = null;
                if (key != null) {
                    key.pressed = false;
                    if (listener != null) {
                        // A key is sent only when the finger lifts inside the key that was
                        // pressed. Lifting elsewhere just releases it. onKey always comes before
                        // onRelease.
                        if (key.isInside(x, y)) {
                            listener.onKey(key.codes[0], key.codes);
                        }
                        listener.onRelease(key.codes[0]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel releases the held key without sending it.
                if (pressedKey != null) {
                    pressedKey.pressed = false;
                    if (listener != null) {
                        listener.onRelease(pressedKey.codes[0]);
                    }
                    pressedKey = null;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Scans keys in layout order and returns the first whose bounds hold the point, or null when
     * none does.
     */
    private Keyboard.Key keyAt(int x, int y) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.isInside(x, y)) {
                return key;
            }
        }
        return null;
    }
}
