/*
 * Shows queued uncaught errors one at a time in a full-screen popup over the activity given to
 * init. init must run before any show, because the view and activity are lateinit. Each dismissal
 * pulls the next queued error, so the queue drains one popup per dismissal.
 */
package com.didi.dimina.container.debug.uncaught.error

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow

@SuppressLint("StaticFieldLeak")
object UncaughtErrorPopup {
    private var popupWindow: PopupWindow? = null
    private lateinit var mView: UncaughtErrorView
    private lateinit var mActivity: Activity

    fun init(activity: Activity){
        this.mActivity = activity
        mView = UncaughtErrorView(mActivity)

    }

    fun showNextError() {

        // Only one popup is shown at a time; an error that arrives while it is visible waits in
        // the queue until dismiss.
        if (popupWindow?.isShowing == true) {
            return
        }
        if(UncaughtErrorStore.errorBeans.isEmpty()){
            return
        }
        // remove takes the head of the queue, so errors appear in the order they were added.
        mView.bindData(UncaughtErrorStore.errorBeans.remove())

        popupWindow = PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.apply {
            isOutsideTouchable = false
            showAtLocation(mActivity.window.decorView, Gravity.TOP, 0, 0)
        }
    }

    fun dismiss() {
        popupWindow?.let {
            it.dismiss()
            popupWindow = null
        }
        showNextError()
    }

}
