/*
 * Shows quick-reply texts in a list, plus an emoji grid toggled against that list when built with
 * showSwitch. setTexts builds the text adapter on the first non-empty list, and updateTexts only
 * refreshes once it exists. EventBus change events and successful deletions refresh the list from
 * IMDataManager's stored quick texts. Taps, removals and emoji picks go to the listener. A delete
 * goes through IMDataManager's QuickReplySender, whose result either refreshes the list or shows a
 * warning toast, and is tracked in both cases.
 */
package com.didi.beatles.im.views.bottombar.panel;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.IMHelper;
import com.didi.beatles.im.R;
import com.didi.beatles.im.adapter.EmojiAdapter;
import com.didi.beatles.im.adapter.TextAdapter;
import com.didi.beatles.im.tracker.EventTracker;
import com.didi.beatles.im.module.IMEmojiModule;
import com.didi.beatles.im.module.QuickReplySender;
import com.didi.beatles.im.module.SendCallback;
import com.didi.beatles.im.notify.IMDataManager;
import com.didi.beatles.im.utils.DensityUtil;
import com.didi.beatles.im.utils.ScreenUtil;
import com.didi.beatles.im.views.ToastHelper;
import com.didi.beatles.im.views.buttonView.IMSwitchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Quick-reply text list. When showSwitch is true, it also has an emoji list toggled by a switch.
 * It registers with the default EventBus on construction, and only release unregisters it. The
 * class is public so that EventBus can call its subscriber method.
 */
public class QuickReplyPanel extends PanelBase {
    /**
     * Passed unchanged to TextAdapter when the text adapter is created.
     */
    private final int mode;
    private final boolean showSwitch;

    private RecyclerView textList;
    private RecyclerView emojiList;
    private EmojiAdapter emojiAdapter;
    private TextAdapter textAdapter;
    private QuickReplyListener listener;
    /**
     * Fetched on the first delete and cached once it is non-null.
     */
    private QuickReplySender deleteRequester;
    /**
     * One Toast is created and reused for every warning.
     */
    private Toast toast;

    QuickReplyPanel(View inflated, boolean showSwitch, int mode) {
        super(inflated);
        this.showSwitch = showSwitch;
        this.mode = mode;
        bindViews(inflated);
        EventBus.getDefault().register(this);
    }

    public void setListener(QuickReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        this.listener = null;
        EventBus.getDefault().unregister(this);
    }

    private void bindViews(View root) {
        this.textList = (RecyclerView) root.findViewById(R.id.bottom_list);
        // Without the switch, emojiList stays null, and the emoji methods below rely on that to do
        // nothing.
        if (!showSwitch) return;
        this.emojiList = (RecyclerView) root.findViewById(R.id.emoji_recyclerview);

        IMSwitchView switchView = (IMSwitchView) root.findViewById(R.id.im_bottombar_switch);
        switchView.setVisibility(View.VISIBLE);
        switchView.setOnCheckListener(new IMSwitchView.CheckListener() {
            @Override
            public void onTextListChecked() {
                showTextList();
            }

            @Override
            public void onEmojiListChecked() {
                showEmojiList();
            }
        });
    }

    private void showTextList() {
        // INVISIBLE rather than GONE keeps the hidden list's layout space, so flipping lists does
        // not move the switch.
        if (emojiList != null)
            emojiList.setVisibility(View.INVISIBLE);
        textList.setVisibility(View.VISIBLE);
    }

    private void showEmojiList() {
        if (emojiList != null)
            emojiList.setVisibility(View.VISIBLE);
        textList.setVisibility(View.INVISIBLE);
    }

    void setEmojis(List<IMEmojiModule> items) {
        // Emoji data is ignored when the panel was built without the switch.
        if (!showSwitch) return;
        if (emojiAdapter != null) {
            emojiAdapter.updateEmojis(items);
        } else {
            createEmojiAdapter(items);
        }
    }

    private void createEmojiAdapter(List<IMEmojiModule> items) {
        if (emojiList == null) return;

        GridLayoutManager manager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        emojiList.setLayoutManager(manager);

        // Example: with screenWidth 1080 and 50dp at density 3 (150px), itemWidth = (1080 - 150) /
        // 4 = 232.
        int itemWidth = (ScreenUtil.screenWidth - DensityUtil.dpToPx(context, 50.0F)) / manager.getSpanCount();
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

    void setTexts(List<String> texts, boolean custom) {
        // The first call creates the adapter, and later calls pass both texts and the custom flag
        // to it.
        if (textAdapter != null) {
            textAdapter.setTexts(texts, custom);
        } else {
            createTextAdapter(texts, custom);
        }
    }

    private void createTextAdapter(List<String> texts, boolean custom) {
        // A null or empty list builds nothing, so a later setTexts tries again and updateTexts
        // stays a no-op until then.
        if (texts == null || texts.size() <= 0) return;

        // With screenWidth 1080 and no switch, itemWidth = 1080 / 4.5 = 240; with the switch at
        // density 3, (1080 - 150) / 4.5 = 206.67, which truncates to 206.
        int width = showSwitch ? ScreenUtil.screenWidth - DensityUtil.dpToPx(context, 50.0F) : ScreenUtil.screenWidth;
        int itemWidth = (int) (width / 4.5);

        // Besides the given texts, the adapter receives IMDataManager's stored quick texts at
        // creation time.
        textAdapter = new TextAdapter(context, texts, IMDataManager.getInstance().getQuickTexts(), itemWidth, mode, custom);
        textAdapter.setOnTextClickListener(new TextAdapter.TextClickListener() {
            @Override
            public void onTextClicked(String text, int idx) {
                if (listener != null)
                    listener.onTextClicked(text, idx);
            }

            @Override
            public void onTextRemoved(int idx) {
                if (listener != null)
                    listener.onTextRemoved(idx);
            }

            @Override
            public void onTextDeleted(String text) {
                // Deletion is not passed to the listener; it is handled here through the sender.
                deleteQuickText(text);
            }
        });

        // Orientation is decided once, when the adapter is first created: a horizontal row in
        // landscape, a vertical list otherwise.
        if (IMHelper.isLandscape()) {
            textList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        } else {
            textList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        }

        textList.setAdapter(textAdapter);
    }

    /**
     * The stored quick texts changed (posted by IMDataManager.setQuickTexts on the caller's
     * thread): the list shows them.
     */
    @Subscribe
    public void onQuickTextsChanged(IMDataManager.QuickTextsChangedEvent event) {
        // The event's contents are not used; the texts are read again from IMDataManager.
        updateTexts(IMDataManager.getInstance().getQuickTexts());
    }

    void updateTexts(List<String> texts) {
        // Nothing happens before createTextAdapter has built the adapter.
        if (textAdapter != null)
            textAdapter.updateTexts(texts);
    }

    private void deleteQuickText(String text) {
        if (deleteRequester == null)
            deleteRequester = IMDataManager.getInstance().getQuickReplySender();

        // When IMDataManager provides no sender, the delete does nothing.
        if (deleteRequester == null) return;

        deleteRequester.sendRequest(2, 0, text, new SendCallback() {
            @Override
            public void onResult(int status, String msg) {
                // Status 0 refreshes from the store; any other status shows the returned message
                // with the warning icon.
                if (status == 0) {
                    updateTexts(IMDataManager.getInstance().getQuickTexts());
                } else {
                    showToast(R.drawable.im_toast_warm, msg);
                }

                // Tracking runs for every result, with state 1 on status 0 and state 2 otherwise.
                Map<String, Object> data = new HashMap<>();
                if (status == 0) {
                    data.put("state", 1);
                } else {
                    data.put("state", 2);
                }
                EventTracker.getInstance().track("ddim_dy_all_del_ck", data);
            }
        });
    }

    private void showToast(int iconRes, String msg) {
        // The toast is built once from the first message; each call after that sets icon and text
        // on the shown toast.
        if (toast == null) {
            toast = ToastHelper.makeToast(IMHelper.getContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.show();
        ToastHelper.setIcon(toast, iconRes);
        ToastHelper.setText(toast, msg);
    }

    interface QuickReplyListener {
        void onTextClicked(String text, int idx);

        void onTextRemoved(int idx);

        void onEmojiSelected(String text, String md5, String url);
    }
}
