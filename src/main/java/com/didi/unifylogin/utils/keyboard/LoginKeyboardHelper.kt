/*
 * Shows an in-app keyboard in place of the system soft keyboard for registered EditText fields,
 * switching between letter, number and symbol layouts. Construction takes or inflates a container
 * view, adds it to the given group or to the bottom of the root view, and hooks a global focus
 * listener on the root; registered fields also get a touch listener. Both a touch release and a
 * focus change end in handleTouch, which makes the field the current target, resets to the letter
 * layout and slides the container in. Key presses come back through KeyboardActionForwarder into
 * handleKey, which edits the current field or changes layout and shift state, then passes the key
 * on to any outside listener. keyboardType, cap and allCaps are shared state that updateKeyboard,
 * toggleShift and insertCharacter push to the view together.
 */
package com.didi.unifylogin.utils.keyboard

import android.app.Activity
import android.content.Context
import android.text.InputType
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginConfig
import com.didi.unifylogin.utils.KeyboardUtils

/**
 * The secondary constructors all funnel into this one. The init block sits below every property
 * initializer, so keyboard already holds the letter layout and editTextArray is declared when
 * setupKeyboard runs.
 */
class LoginKeyboardHelper(private val context: Context, rootView: ViewGroup, group: ViewGroup?, keyboardContainer: View) {
    private var titleView: TextView? = null
    private var keyboardContainerView: View? = null
    private var hideIconView: ImageView? = null
    private var keyboardView: LoginKeyboardView? = null
    private var currentEditText: EditText? = null
    private var showAnimation: Animation? = null
    private var hideAnimation: Animation? = null
    /**
     * cap means only the next letter is upper case; allCaps keeps every letter upper case until
     * shift is pressed again.
     */
    private var keyboardType = LETTER_TYPE
    private var cap: Boolean = false
    private var allCaps = false

    /**
     * Each layout is built once on first use and then reused, so case changes written into its
     * keys persist across layout switches.
     */
    private val keyboardLetter by lazy { Keyboard(context, R.xml.login_unify_keyboard_letter) }
    private val keyboardNumber by lazy { Keyboard(context, R.xml.login_unify_keyboard_number) }
    private val keyboardSymbol by lazy { Keyboard(context, R.xml.login_unify_keyboard_symbol) }

    /**
     * The layout currently on screen; KeyboardActionForwarder searches its keys to pick the
     * preview background.
     */
    private var keyboard: Keyboard = keyboardLetter

    private var typeChangedListener: OnTypeChangedListener? = null
    interface OnTypeChangedListener {
        fun onTypeChanged(type: String)
    }

    /**
     * Outside listener that receives every key event after the helper's own handling.
     */
    private var onKeyboardActionListener: KeyboardView.OnKeyboardActionListener? = null

    private var touchListener: View.OnTouchListener? = null
    private var focusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null

    private var shouldBringToFront = false

    constructor(activity: Activity, group: ViewGroup?)
            : this(activity.window, group)

    constructor(window: Window, group: ViewGroup?)
            : this(window.context, (window.decorView.findViewById<ViewGroup>(android.R.id.content))!!.getChildAt(0) as ViewGroup, group)

    constructor(context: Context, rootView: ViewGroup, group: ViewGroup?)
            : this(context, rootView, group, LayoutInflater.from(context).inflate(R.layout.login_unify_keyboard_container, null))

    private fun setupKeyboard(rootView: ViewGroup, group: ViewGroup?, keyboardContainer: View) {
        keyboardContainerView = keyboardContainer
        titleView = keyboardContainerView?.findViewById(R.id.keyboardTitle)
        hideIconView = keyboardContainerView?.findViewById(R.id.keyboardHideIcon)
        hideIconView?.setOnClickListener { hideKeyboard() }

        keyboardView = keyboardContainerView?.findViewById(R.id.keyboardView)
        keyboardView?.apply {
            setKeyboard(this@LoginKeyboardHelper.keyboard)
            isEnabled = true
            isPreviewEnabled = true
            setOnKeyboardActionListener(KeyboardActionForwarder(this, this@LoginKeyboardHelper))
            // The view's initial shift flags are copied so the helper and the view start in
            // agreement.
            cap = isCap()
            allCaps = isAllCaps()
            // Starting as GONE is what lets the first showKeyboard call pass its visibility check.
            keyboardContainerView?.visibility = View.GONE
        }

        // Slides the container up from one full height of itself below its resting place, over 200
        // ms.
        showAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f).apply { duration = 200 }

        // Slides down over 200 ms; the container stays VISIBLE during the slide and only becomes
        // GONE when the animation ends.
        hideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f).apply {
            duration = 200
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (keyboardContainerView != null && keyboardContainerView?.visibility == View.VISIBLE) {
                        keyboardContainerView?.visibility = View.GONE
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
        }

        touchListener = object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    handleTouch(v)
                }
                // Returning false leaves the field's own touch handling, such as focus and cursor
                // placement, in place.
                return false
            }
        }
        focusListener = object : ViewTreeObserver.OnGlobalFocusChangeListener {
            override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
                // Focus moving to a registered field opens the keyboard, focus moving to any other
                // EditText closes it, and focus moving to a view that is not an EditText changes
                // nothing.
                if (newFocus is EditText) {
                    if (editTextArray.indexOfKey(newFocus.id) >= 0) {
                        handleTouch(newFocus)
                    } else {
                        hideKeyboard()
                    }
                }
            }
        }
        if (group != null) {
            group.addView(keyboardContainer)
        } else {
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.BOTTOM
            rootView.addView(keyboardContainer, layoutParams)
        }
        // Listening on the root's view tree catches focus changes that come from neither a touch
        // nor this helper, such as moving to the next field.
        rootView.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
        keyboardContainer.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing before adding keeps a single registration of focusListener each time
                // the container is reattached.
                rootView.viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
                rootView.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                rootView.viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
            }
        })

    }

    // Keeps the system soft keyboard from opening when the field gains focus
    private fun suppressSoftInput(editText: EditText?) {
        try {
            // Any failure of the reflective call falls back to marking the field as taking no
            // input type.
            val method = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.java)
            method.isAccessible = true
            method.invoke(editText, false)
        } catch (ex: Exception) {
            editText?.inputType = InputType.TYPE_NULL
        }
    }

    /**
     * Runs from a touch release and from focus gains. If the field does not hold focus yet,
     * nothing opens here; for a registered field the focus listener calls this again once focus
     * arrives.
     */
    private fun handleTouch(view: View) {
        if (view is EditText) {
            KeyboardUtils.hideSoftInput(context, view)
            suppressSoftInput(view)
            if (view.hasFocus()) {
                currentEditText = view
                // Every opening starts on the letter layout, in lower case with shift off.
                keyboardType = LETTER_TYPE
                updateKeyboard()
                showKeyboard()
            }
        }
    }

    /**
     * Keyed by view id, so a field added later with the same id replaces the earlier entry while
     * focus checks still match both.
     */
    private val editTextArray: SparseArray<EditText> by lazy { SparseArray<EditText>() }

    fun getEditTexts(): SparseArray<EditText> {
        return editTextArray
    }

    fun addEditText(editText: EditText) {
        // With the custom keyboard off in LoginConfig this does nothing, and the field keeps the
        // system keyboard.
        if (LoginConfig.isCustomKeyboardEnabled()) {
            editTextArray.put(editText.id, editText)
            editText.setOnTouchListener(touchListener)
        }
    }


    /**
     * Acts only when the container is GONE, so calls while it is already visible do not restart
     * the slide.
     */
    private fun showKeyboard() {
        if (keyboardContainerView != null && keyboardContainerView?.visibility == View.GONE) {
            keyboardContainerView?.visibility = View.VISIBLE
            if (shouldBringToFront) {
                keyboardContainerView?.bringToFront()
            }
            keyboardContainerView?.clearAnimation()
            keyboardContainerView?.startAnimation(showAnimation)
            // Reports the current layout on every opening, not only when it changes.
            typeChangedListener?.let {
                it.onTypeChanged(when (keyboardType) {
                    LETTER_TYPE -> "letter"
                    NUMBER_TYPE -> "number"
                    SYMBOL_TYPE -> "symbol"
                    else -> "other type"
                })
            }
        }
    }

    fun hideKeyboard() {
        if (keyboardContainerView != null && keyboardContainerView?.visibility == View.VISIBLE) {
            keyboardContainerView?.clearAnimation()
            keyboardContainerView?.startAnimation(hideAnimation)
        }
    }

    fun setTitle(title: String?) {
        if (title != null)
            titleView?.setText(title)
    }

    fun setOnTypeChangedListener(typeChangedListener: OnTypeChangedListener) {
        this.typeChangedListener = typeChangedListener
    }

    fun setOnKeyboardActionListener(listener: KeyboardView.OnKeyboardActionListener?) {
        this.onKeyboardActionListener = listener
    }

    fun setShouldBringToFront(bringToFront: Boolean) {
        this.shouldBringToFront = bringToFront
    }

    /**
     * Only the letter branch lowercases the keys and clears shift; the number and symbol branches
     * leave cap and allCaps as they were, though both flags are still pushed to the view.
     */
    private fun updateKeyboard() {
        when (keyboardType) {
            LETTER_TYPE -> {
                keyboard = keyboardLetter
                toLowerCaseKeys(keyboard)
                cap = false
                allCaps = false
            }
            NUMBER_TYPE -> {
                keyboard = keyboardNumber
            }
            SYMBOL_TYPE -> {
                keyboard = keyboardSymbol
            }
        }
        keyboardView?.apply {
            setCap(cap)
            setAllCaps(allCaps)
            setKeyboard(this@LoginKeyboardHelper.keyboard)
        }
    }

    /**
     * Leaving the symbol layout through this key goes straight back to letters, not to numbers.
     */
    private fun toggleNumberMode() {
        when (keyboardType) {
            LETTER_TYPE -> keyboardType = NUMBER_TYPE
            NUMBER_TYPE -> keyboardType = LETTER_TYPE
            SYMBOL_TYPE -> keyboardType = LETTER_TYPE
        }
        updateKeyboard()
        typeChangedListener?.let {
            it.onTypeChanged(when (keyboardType) {
                LETTER_TYPE -> "letter"
                NUMBER_TYPE -> "number"
                SYMBOL_TYPE -> "symbol"
                else -> "other type"
            })
        }
    }

    /**
     * Only number and symbol swap. From the letter layout keyboardType stays the same, but
     * updateKeyboard still lowercases the letters and clears shift, and the listener is told
     * "letter" again.
     */
    private fun toggleSymbolMode() {
        when (keyboardType) {
            NUMBER_TYPE -> keyboardType = SYMBOL_TYPE
            SYMBOL_TYPE -> keyboardType = NUMBER_TYPE
        }
        updateKeyboard()
        typeChangedListener?.let {
            it.onTypeChanged(when (keyboardType) {
                LETTER_TYPE -> "letter"
                NUMBER_TYPE -> "number"
                SYMBOL_TYPE -> "symbol"
                else -> "other type"
            })
        }
    }

    private fun hideKeyboardOnKey(primaryCode: Int) {
        hideKeyboard()
    }

    private fun handleKey(primaryCode: Int, keyCodes: IntArray?) {
        // Codes -1 to -5 are control keys. Of the rest, codes from 32 (space) upward are typed,
        // while other values such as control characters below 32 are only logged.
        when (primaryCode) {
            -1 -> toggleShift()
            -2 -> toggleNumberMode()
            -3 -> hideKeyboardOnKey(primaryCode)
            -4 -> deleteKey()
            KEYCODE_SPECIAL -> toggleSymbolMode()
            else -> {
                if (32 <= primaryCode && Int.MAX_VALUE >= primaryCode) {
                    insertCharacter(primaryCode)
                } else {
                    Log.w("LoginKeyboard", "primaryCode:" + primaryCode)
                }
            }
        }
        // The outside listener hears every key, control keys included, after the helper has acted
        // on it.
        onKeyboardActionListener?.onKey(primaryCode, keyCodes)
    }

    /**
     * Sends the key straight to the field's onKeyDown, and only when the field has text, so delete
     * on an empty field does nothing.
     */
    private fun sendKeyEvent(keyCode: Int, keyAction: Int = KeyEvent.ACTION_DOWN) {
        currentEditText?.apply {
            if (text != null && text.isNotEmpty()) {
                onKeyDown(keyCode, KeyEvent(keyAction, keyCode))
            }
        }
    }

    private fun deleteKey() {
        sendKeyEvent(KeyEvent.KEYCODE_DEL)
    }

    /**
     * Shift cycles through three states. From off, keys go upper case and cap becomes true; a
     * second press keeps them upper case and sets allCaps; a third lowercases the keys and clears
     * both flags.
     */
    private fun toggleShift() {
        if (allCaps) {
            toLowerCaseKeys(keyboard)
        } else {
            toUpperCaseKeys(keyboard)
        }

        when {
            allCaps -> {
                cap = false
                allCaps = false
            }
            cap -> {
                allCaps = true
            }
            else -> {
                cap = true
                allCaps = false
            }
        }

        keyboardView?.apply {
            setCap(cap)
            setAllCaps(allCaps)
            setKeyboard(this@LoginKeyboardHelper.keyboard)
        }
    }

    /**
     * Only single-character labels in lower case change, and the key's first code is rewritten so
     * the key types the new character; for example 'a' (97) becomes 'A' (65). Longer labels are
     * left alone.
     */
    private fun toUpperCaseKeys(target: Keyboard) {
        for (key in target.keys) {
            val label = key.label
            if (null != label && 1 == label.length) {
                val c = label.toString()[0]
                if (Character.isLowerCase(c)) {
                    val uc = Character.toUpperCase(c)
                    key.label = uc.toString()
                    key.codes[0] = uc.toInt()
                }
            }
        }
    }

    /**
     * Mirror of toUpperCaseKeys: 'A' (65) goes back to 'a' (97), and longer labels keep their
     * case.
     */
    private fun toLowerCaseKeys(target: Keyboard) {
        for (key in target.keys) {
            val label = key.label
            if (null != label && 1 == label.length) {
                val c = label.toString()[0]
                if (Character.isUpperCase(c)) {
                    val lc = Character.toLowerCase(c)
                    key.label = lc.toString()
                    key.codes[0] = lc.toInt()
                }
            }
        }
    }

    private fun insertCharacter(code: Int) {
        currentEditText?.apply {
            val start = selectionStart
            val end = selectionEnd
            // Replaces the selected range, or inserts at the cursor when start equals end.
            text?.replace(start, end, code.toChar().toString())
            // A one-shot shift is used up by this character: after typing 'A' with cap set and
            // allCaps unset, the keys go back to lower case.
            if (cap && !allCaps) {
                cap = false
                toLowerCaseKeys(keyboard)
                keyboardView?.apply {
                    setCap(cap)
                    setAllCaps(allCaps)
                    setKeyboard(this@LoginKeyboardHelper.keyboard)
                }
            }
        }
    }

    companion object {

        private const val LETTER_TYPE = 1
        private const val NUMBER_TYPE = 2
        private const val SYMBOL_TYPE = 3
        private const val KEYCODE_SPECIAL = -5
    }

    init {
        setupKeyboard(rootView, group, keyboardContainer)
    }

    /**
     * As a nested class it reaches the helper's private members through the reference it is given,
     * turning key events into helper calls and passing the rest to the outside listener.
     */
    class KeyboardActionForwarder(private val keyboardView: LoginKeyboardView, private val keyboardHelper: LoginKeyboardHelper) : KeyboardView.OnKeyboardActionListener {
        override fun swipeRight() {
            keyboardHelper.onKeyboardActionListener?.swipeRight()
        }

        override fun swipeLeft() {
            keyboardHelper.onKeyboardActionListener?.swipeLeft()
        }

        override fun swipeDown() {
            keyboardHelper.onKeyboardActionListener?.swipeDown()
        }

        override fun swipeUp() {
            keyboardHelper.onKeyboardActionListener?.swipeUp()
        }

        override fun onPress(primaryCode: Int) {
            // The preview bubble is shown only for non-negative codes other than space (32), so
            // control keys and space get no preview.
            keyboardView.isPreviewEnabled = primaryCode >= 0 && primaryCode != 32

            // If more than one key carries the pressed code, the last one found sets the
            // background.
            for (key in keyboardHelper.keyboard.keys) {
                if (key.codes.contains(primaryCode)) {
                    // Edge flag 1 is the left edge, 2 the right edge
                    when (key.edgeFlags) {
                        1 -> keyboardView.setPreviewTextBackground(ContextCompat.getDrawable(keyboardHelper.context, R.drawable.login_unify_keyboard_key_preview_left))
                        2 -> keyboardView.setPreviewTextBackground(ContextCompat.getDrawable(keyboardHelper.context, R.drawable.login_unify_keyboard_key_preview_right))
                        else -> keyboardView.setPreviewTextBackground(ContextCompat.getDrawable(keyboardHelper.context, R.drawable.login_unify_keyboard_key_preview_middle))
                    }
                }
            }
            keyboardHelper.onKeyboardActionListener?.onPress(primaryCode)
        }

        override fun onRelease(primaryCode: Int) {
            keyboardHelper.onKeyboardActionListener?.onRelease(primaryCode)
        }

        override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
            keyboardHelper.handleKey(primaryCode, keyCodes)
        }

        override fun onText(text: CharSequence?) {
            keyboardHelper.onKeyboardActionListener?.onText(text)
        }
    }

}
