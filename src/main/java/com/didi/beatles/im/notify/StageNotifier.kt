/*
 * Process-wide registry that tells every registered stage listener which activity reached which
 * stage, in registration order; a listener added twice is called twice.
 */
package com.didi.beatles.im.notify

import androidx.fragment.app.FragmentActivity
import com.didi.beatles.im.access.core.IMStageFeedBack
import com.didi.beatles.im.utils.LogUtil

object StageNotifier {

    private var listeners: MutableList<IMStageFeedBack.StageListener>? = mutableListOf()

    fun addListener(listener: IMStageFeedBack.StageListener) {
        listeners?.add(listener)
    }

    fun removeListener(listener: IMStageFeedBack.StageListener) {
        listeners?.remove(listener)
    }

    fun notifyListeners(activity: FragmentActivity, imStage: IMStageFeedBack.IMStage) {
        LogUtil.log("[notifyListeners]$imStage")
        // Dispatch runs over a snapshot, so callbacks can register or unregister without
        // disturbing this loop.
        listeners?.toList()?.forEach {
            it.onStageChanged(activity, imStage)
        }
    }

}
