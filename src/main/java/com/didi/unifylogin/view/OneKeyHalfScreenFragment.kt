/*
 * Shows one-key login as a half-screen sheet on a transparent background. initView inflates its
 * own layout and fills the base class's view fields from it. setupViews then hides the title bar
 * and slides the content up once per fragment instance. Taps on the mask or the close button go to
 * the activity's back handling.
 */
package com.didi.unifylogin.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginConfig
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LoginState

/**
 *
 * 代码描述 : 一键登录半屏状态
 */
class OneKeyHalfScreenFragment : BaseLoginFragment() {

    private var maskView: RelativeLayout? = null
    private var closeButton: ImageView? = null
    private var viewCache: HashMap<*, *>? = null
    private var shouldAnimate = true  // Flag to track whether the animation should run

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val view = inflater?.inflate(R.layout.login_unify_fragment_one_key_half_screen, container, false)
        maskView = view?.findViewById(R.id.mask_view)
        contentView = view?.findViewById(R.id.login_home_content_view)
        topInfoView = view?.findViewById(R.id.login_top_view)
        closeButton = view?.findViewById(R.id.half_screen_iv_close)
        prePhoneText = view?.findViewById(R.id.text_pre_phone)
        vendorInfoText = view?.findViewById(R.id.tv_vendor_info)
        lawLayout = view?.findViewById(R.id.law_layout)
        llLaw = view?.findViewById(R.id.ll_law)
        lawCheckBox = view?.findViewById(R.id.cb_law)
        // The box starts checked only when one-key login is enabled in LoginConfig and the store
        // already records the law agreement.
        lawCheckBox.isChecked = LoginConfig.isOneKeyLogin() && LoginStore.getInstance().isLawAgreed()
        lawText = view?.findViewById(R.id.tv_law)
        cbLawLayout = view?.findViewById(R.id.ll_cb_law)
        vendorLawText = view?.findViewById(R.id.tv_vendor_law)
        lawTipView = view?.findViewById(R.id.law_tip_view)
        nextButton = view?.findViewById(R.id.btn_next)
        otherWayLayout = view?.findViewById(R.id.login_unify_new_other_way_layout)
        mNewPhoneWay = view?.findViewById(R.id.login_unify_other_phone_way)
        mLoginWithProblemText = view?.findViewById(R.id.login_unify_new_problem_text)
        return view
    }

    override fun setupViews() {
        super.setupViews()
        titleBar.visibility = View.GONE

        // Only apply animation if shouldAnimate is true
        if (shouldAnimate) {
            // Both X values are 0, so only Y moves: from one full height of contentView below
            // (1.0, relative to itself) up to its place (0.0). For example, content 600 px tall
            // starts 600 px down and slides up over 400 ms.
            val anim = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f)
            anim.duration = 400
            // The flag lives on the fragment instance, so a view recreated for the same instance
            // appears without the slide, while a new instance animates again.
            contentView.startAnimation(anim)

            // Set flag to false so the animation does not run again
            shouldAnimate = false
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        maskView?.setOnClickListener {
            baseActivity.onBackPressed()
        }
        // Setting a listener makes the content clickable, so taps on the sheet are consumed by it
        // and do nothing.
        contentView?.setOnClickListener(NoOpClickListener)
        closeButton?.setOnClickListener {
            baseActivity.onBackPressed()
        }
    }

    override fun getLoginState(): LoginState {
        return LoginState.STATE_ONE_KEY_HALF_SCREEN
    }

    override fun getBgStyle(): FragmentBgStyle {
        return FragmentBgStyle.TRANSPARENT_STYLE
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }
}
