/*
 * Reuses the base login fragment's views to bind an account through one-key login. setupViews
 * replaces the titles and button texts, hides the problem link, shows the other-way layout and
 * puts the messager into bind mode with scene SCENE_THIRD_ONE_BIND_LOGIN. bindListeners sends the
 * other-phone link to STATE_BIND_THIRD_PHONE and the next button to the presenter, and each click
 * sends a tracking event.
 */
package com.didi.unifylogin.view

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.presenter.contract.LoginPresenter
import com.didi.unifylogin.utils.EventReporter
import com.didi.unifylogin.utils.LoginState

/**
 *
 * 代码描述 : 一键登录绑定
 */
class OneKeyBindFragment : BaseLoginFragment() {
    /**
     * Unchecked cast: a presenter of another type throws ClassCastException when a click handler
     * first calls this.
     */
    private fun getPresenter(): LoginPresenter = presenter as LoginPresenter
    private var viewCache: HashMap<*, *>? = null

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View {
        return super.initView(inflater, container)
    }

    override fun setupViews() {
        // Super runs first, so the texts and visibility set below replace whatever the base class
        // set.
        super.setupViews()
        topInfoView.setLogoShow(false)
        topInfoView.setTitle(mContext.getString(R.string.login_unify_one_key_bind_title))
        topInfoView.setTitleStyle(mContext, 3, 30f)
        topInfoView.setSubTitle(mContext.getString(R.string.login_unify_one_key_bind_subtitle))
        otherWayLayout?.setVisibility(View.VISIBLE)
        mLoginWithProblemText.setVisibility(View.GONE)
        mNewPhoneWay.setText(mContext.getString(R.string.login_unify_one_key_bind_other_phone))
        nextButton.setBtnText(mContext.getString(R.string.login_unify_one_key_bind_btn_text))
        messager?.setNeedBind(true)
        messager.setScene(LoginScene.SCENE_THIRD_ONE_BIND_LOGIN)
    }

    override fun clearSpannable(ssb: SpannableStringBuilder?) {
        ssb?.clear()
        super.clearSpannable(ssb)
    }

    override fun bindListeners() {
        // A View keeps one click listener, so the two set below replace any the base class
        // attached to the same views.
        super.bindListeners()
        mNewPhoneWay.setOnClickListener {
            EventReporter("pub_authorized_login_bind_othernumber_ck").send()
            getPresenter().transform(LoginState.STATE_BIND_THIRD_PHONE)
        }

        nextButton.setOnClickListener {
            getPresenter().onNextClick()
            EventReporter("pub_authorized_login_oauth_ck").send()
        }
    }

    override fun getLoginState(): LoginState {
        return LoginState.STATE_THIRD_ONE_KEY_BIND
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
