/*
 * Stage values plus a listener callback that receives an activity and the stage it reached.
 */
package com.didi.beatles.im.access.core

import androidx.fragment.app.FragmentActivity

class IMStageFeedBack {
    //IM feed列表onCreate阶段回调
    enum class IMStage {
        IM_FEED_LIST_ON_CREATE
    }

    interface StageListener {
        fun onStageChanged(activity: FragmentActivity, imStage: IMStage)
    }
}
