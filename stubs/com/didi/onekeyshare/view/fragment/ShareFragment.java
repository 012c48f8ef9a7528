// Stand-in for the one-key share SDK: the share sheet, one button per entry. A click shares that entry
// (com.didi.onekeyshare.c.b_2) and reports complete/error/cancel as success/error/cancel; closing the sheet
// reports dismiss.
package com.didi.onekeyshare.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.callback.a_2;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import java.util.ArrayList;

public class ShareFragment extends DialogFragment {
    private ArrayList<OneKeyShareInfo> infos = new ArrayList<>();
    private ShareCallbacks.EntranceListener listener;

    public void setShareInfos(ArrayList<OneKeyShareInfo> infos, ShareCallbacks.EntranceListener listener) {
        this.infos = infos;
        this.listener = listener;
    }

    public ArrayList<OneKeyShareInfo> getShareInfos() {
        return infos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (OneKeyShareInfo info : infos) {
            Button button = new Button(requireContext());
            button.setText(info.customName != null && !info.customName.isEmpty() ? info.customName
                    : info.platform != null ? info.platform.platformName() : String.valueOf(info.title));
            button.setOnClickListener(v -> share(info));
            list.addView(button);
        }
        return list;
    }

    private void share(OneKeyShareInfo info) {
        com.didi.onekeyshare.c.b_2.a(requireActivity(), info, new a_2.c_2() {
            @Override
            public void a(SharePlatform platform, int errorCode) {
                if (listener != null) {
                    listener.onError(platform);
                }
            }

            @Override
            public void a(SharePlatform platform) {
                if (listener != null) {
                    listener.onSuccess(platform);
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void b(SharePlatform platform) {
            }

            @Override
            public void c(SharePlatform platform) {
                if (listener != null) {
                    listener.onCancel(platform);
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
