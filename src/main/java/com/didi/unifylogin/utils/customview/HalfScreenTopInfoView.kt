/*
 * Gives the login top info view a half-screen look by inflating its own layout into itself and
 * binding the image, title and subtitle views from it.
 */
package com.didi.unifylogin.utils.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.didi.one.unifylogin.login.R

class HalfScreenTopInfoView : LoginTopInfoView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun initView(context: Context?) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.login_unify_half_screen_top_layout, this)
        imageView = view.findViewById(R.id.top_image)
        titleView = view.findViewById(R.id.top_title)
        subTitleView = view.findViewById(R.id.top_subtitle)

        // Pushes the logo, titles and visibility flags the view already holds into the freshly
        // inflated views; the logo is always shown here instead of taking a stored flag.
        imageView.setImageResource(logoRes)
        setTitle(title)
        setSubTitle(subTitle)
        setTitleShow(titleShow)
        setSubTitleShow(subTitleShow)
        setLogoShow(true)
    }

}
