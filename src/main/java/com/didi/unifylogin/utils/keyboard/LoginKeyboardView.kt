/*
 * Repaints a keyboard's keys with a custom look: after the base draw, each key of the current
 * keyboard gets a background and then either an icon or its label. The first key code picks the
 * style, with special colors for function keys and icons for delete and shift. The cap and allCaps
 * flags, set from outside, only choose the shift icon. Style resources load once per view, and
 * their drawables are shared by all keys.
 */
package com.didi.unifylogin.utils.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.didi.one.unifylogin.login.R

open class LoginKeyboardView : KeyboardView {

    companion object {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Centered alignment lets drawKeyContent pass the key's horizontal middle as the text x;
        // the lazy paint is created on this first access.
        paint.apply {
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    }

    /**
     * One set of drawables serves every key, so bounds and state are reset before each key is
     * drawn.
     */
    private val styles = KeyboardStyle(context)
    private val paint by lazy { Paint() }
    private var cap: Boolean = false
    private var allCaps: Boolean = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawKeys(canvas, keyboard?.keys)
    }

    private fun drawKeys(canvas: Canvas, keys: List<Keyboard.Key>?) {
        keys?.forEach { key -> drawKey(canvas, key) }
    }

    /**
     * Only the first code is checked; code 32 and every unlisted code end up with the same plain
     * style.
     */
    private fun drawKey(canvas: Canvas, key: Keyboard.Key) {
        // -4：删除键；-1：大小写切换键；-5、-3、-2：其他功能键
        when (key.codes[0]) {
            -5, -3, -2 -> drawKeyContent(
                canvas, key,
                styles.specialKeyBackground,
                styles.specialTextColor
            )
            -4 -> drawDeleteKey(canvas, key)
            -1 -> drawShiftKey(canvas, key)
            32 -> drawKeyContent(
                canvas, key, styles.keyBackground,
                styles.keyTextColor
            )
            else -> drawKeyContent(
                canvas, key, styles.keyBackground,
                styles.keyTextColor
            )
        }
    }

    private fun drawDeleteKey(canvas: Canvas, key: Keyboard.Key) {
        drawKeyContent(
            canvas, key,
            styles.specialKeyBackground,
            styles.specialTextColor,
            styles.deleteIcon
        )
    }

    /**
     * allCaps wins over cap, so with both set the all-caps icon shows; with neither set the
     * lowercase icon is drawn.
     */
    private fun drawShiftKey(canvas: Canvas, key: Keyboard.Key) {
        when {
            allCaps -> drawKeyContent(
                canvas, key,
                styles.specialKeyBackground,
                styles.specialTextColor,
                styles.allCapIcon
            )
            cap -> drawKeyContent(
                canvas, key,
                styles.specialKeyBackground,
                styles.specialTextColor,
                styles.capIcon
            )
            else -> drawKeyContent(
                canvas, key,
                styles.specialKeyBackground,
                styles.specialTextColor,
                styles.lowerIcon
            )
        }
    }

    /**
     * The delete and shift paths pass a style icon explicitly, which replaces key.icon; if that
     * resource is null, the key shows its label instead of its own icon.
     */
    private fun drawKeyContent(
        canvas: Canvas, key: Keyboard.Key,
        background: Drawable?, textColor: Int,
        icon: Drawable? = key.icon
    ) {
        @Suppress("DEPRECATION")
        if (background != null) {
            // Drawable state is applied only to keys whose first code is nonzero.
            if (key.codes[0] != 0) {
                background.state = key.drawableState
            }
            // 设置按键背景
            background.setBounds(
                key.x + paddingLeft,
                key.y + paddingTop,
                key.x + paddingLeft + key.width,
                key.y + paddingTop + key.height
            )
            // The background was placed at the key position plus the view padding, with the key's
            // width and height.
            background.draw(canvas)
        }

        if (icon != null) { // 绘制图标
            val icon = DrawableCompat.wrap(icon)
            // The wrapped drawable is stored back on the key, so it replaces the key's own icon
            // from then on.
            key.icon = icon
            val oW = icon.intrinsicWidth.toFloat()
            val oH = icon.intrinsicHeight.toFloat()

            // Dividing by the larger ratio fits the icon to half the key and keeps its aspect; for
            // example, a 40x40 icon on a 100x80 key gives ratios 0.4 and 0.5, so both sides become
            // 40 / 0.5 * 0.5 = 40.
            val kRatio = oW / key.width
            val wRatio = oH / key.height
            val w: Float
            val h: Float
            if (kRatio <= wRatio) {
                h = oH / wRatio * 0.5f
                w = oW / wRatio * 0.5f
            } else {
                h = oH / kRatio * 0.5f
                w = oW / kRatio * 0.5f
            }
            // This centers the icon: in that example, left is key.x + paddingLeft + (100 - 40) / 2
            // = key.x + paddingLeft + 30.
            val left = (key.x + paddingLeft + (key.width - w) / 2f).toInt()
            val top = (key.y + paddingTop + (key.height - h) / 2f).toInt()
            icon.setBounds(left, top, (left + w).toInt(), (top + h).toInt())
            icon.draw(canvas)
        } else {
            val label = key.label
            if (label != null) { //标签文字
                // A label longer than one character on a key with fewer than two codes uses the
                // label size; single characters and keys with more than one code use textSize.
                paint.textSize = if (label.length > 1 && key.codes.size < 2) {
                    styles.labelTextSize.toFloat()
                } else {
                    styles.textSize.toFloat()
                }
                paint.color = textColor
                paint.typeface = Typeface.DEFAULT
                val xPos = key.x + paddingLeft + key.width / 2f
                // The baseline sits at the key's middle, moved down by half of textSize minus the
                // descent, which roughly centers the glyphs vertically.
                val yPos = key.y + paddingTop + key.height / 2f + (paint.textSize - paint.descent()) / 2f
                canvas.drawText(label.toString(), xPos, yPos, paint)
            }
        }
    }

    /**
     * Only stores the flag; the shift icon changes when the view is next drawn.
     */
    fun setCap(boolean: Boolean) {
        cap = boolean
    }

    fun isCap(): Boolean = cap

    fun setAllCaps(boolean: Boolean) {
        allCaps = boolean
    }

    fun isAllCaps(): Boolean = allCaps

    /**
     * Resolves icons, text sizes, colors and backgrounds once from resources; a null background is
     * skipped and a null icon falls back to the label.
     */
    open class KeyboardStyle(context: Context) {
        // 功能键图标
        val deleteIcon: Drawable? =
            ContextCompat.getDrawable(context, R.drawable.login_unify_icon_keyboard_delete)
        val lowerIcon: Drawable? =
            ContextCompat.getDrawable(context, R.drawable.login_unify_icon_keyboard_lower)
        val capIcon: Drawable? =
            ContextCompat.getDrawable(context, R.drawable.login_unify_icon_keyboard_cap)
        val allCapIcon: Drawable? =
            ContextCompat.getDrawable(context, R.drawable.login_unify_icon_keyboard_all_cap)
        // 文本大小
        val labelTextSize: Int =
            context.resources.getDimensionPixelSize(R.dimen.login_unify_keyboard_label_text_size)
        val textSize: Int =
            context.resources.getDimensionPixelSize(R.dimen.login_unify_keyboard_text_size)
        // 字体颜色
        @ColorInt
        val keyTextColor: Int =
            ContextCompat.getColor(context, R.color.login_unify_color_keyboard_key_text)
        @ColorInt
        val specialTextColor: Int =
            ContextCompat.getColor(context, R.color.login_unify_color_keyboard_key_special_text)
        val keyBackground: Drawable? =
            ContextCompat.getDrawable(context, R.drawable.login_unify_keyboard_key_bg)
        val specialKeyBackground: Drawable? =
            ContextCompat.getDrawable(context, R.drawable.login_unify_keyboard_special_key_bg)
    }
}
