/*
 * Shows emojis in a four-column grid and forwards picks to an EmojiListener. The constructor shows
 * the grid and hides the switch and text list found in the same inflated view, leaving only the
 * grid visible. The first showEmojis builds the grid and adapter, and later calls only swap data.
 */
package com.didi.beatles.im.views.bottombar.panel;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.adapter.EmojiAdapter;
import com.didi.beatles.im.module.IMEmojiModule;
import com.didi.beatles.im.utils.DensityUtil;
import com.didi.beatles.im.utils.ScreenUtil;
import com.didi.beatles.im.views.buttonView.IMSwitchView;

import java.util.List;

class EmojiPanel extends PanelBase {
    private RecyclerView emojiList;
    private EmojiAdapter emojiAdapter;
    private EmojiListener listener;

    EmojiPanel(View view) {
        super(view);
        bindViews(view);
    }

    public void setListener(EmojiListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        this.listener = null;
    }

    private void bindViews(View view) {
        emojiList = (RecyclerView) view.findViewById(R.id.emoji_recyclerview);
        emojiList.setVisibility(View.VISIBLE);

        IMSwitchView switchView = (IMSwitchView) view.findViewById(R.id.im_bottombar_switch);
        // Hidden so the switch for flipping between texts and emojis never appears in this panel.
        switchView.setVisibility(View.GONE);

        View textList = view.findViewById(R.id.bottom_list);
        textList.setVisibility(View.GONE);
    }

    void showEmojis(List<IMEmojiModule> items) {
        // The first call builds layout and adapter; later calls reuse the adapter, keeping the
        // RecyclerView setup done once.
        if (emojiAdapter != null) {
            emojiAdapter.updateEmojis(items);
        } else {
            setupEmojiGrid(items);
        }
    }

    private void setupEmojiGrid(List<IMEmojiModule> items) {
        if (emojiList == null) return;
        // Item width below is divided by this span count, so changing the column count also
        // changes item widths.
        GridLayoutManager manager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        emojiList.setLayoutManager(manager);
        // Example: with screenWidth 1080 and 50dp at density 3 (150px), itemWidth = (1080 - 150) /
        // 4 = 232.
        int itemWidth = (ScreenUtil.screenWidth - DensityUtil.dpToPx(context, 50.0F)) / manager.getSpanCount();
        // The listener field is read at click time, so setListener after the grid is built still
        // works, and after release picks are dropped.
        emojiAdapter = new EmojiAdapter(context, itemWidth, items, new EmojiAdapter.EmojiClickListener() {
            @Override
            public void onEmojiSelected(String text, String md5, String url) {
                if (listener != null) {
                    listener.onEmojiSelected(text, md5, url);
                }
            }
        });
        emojiList.setAdapter(emojiAdapter);
    }

    interface EmojiListener {
        void onEmojiSelected(String text, String md5, String url);
    }
}
