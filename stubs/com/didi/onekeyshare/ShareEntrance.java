// Stand-in for the one-key share SDK: shows the share sheet for a list of entries.
package com.didi.onekeyshare;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import java.util.ArrayList;

public class ShareEntrance {
    public static ShareFragment show(FragmentActivity activity, ArrayList<OneKeyShareInfo> infos,
                                     ShareCallbacks.EntranceListener listener) {
        ShareFragment fragment = new ShareFragment();
        fragment.setShareInfos(infos, listener);
        fragment.show(activity.getSupportFragmentManager(), "share_entrance");
        return fragment;
    }
}
