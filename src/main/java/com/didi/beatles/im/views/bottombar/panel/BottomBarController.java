/*
 * Manages four bottom-bar panels: quick reply, function grid, custom view and emoji grid. Each
 * sits behind a ViewStub that is inflated only the first time showPanel asks for that panel.
 * Setters called before a panel exists park their data in pending fields. The matching ensure
 * method then inflates the stub, builds the panel, replays the pending data through the same
 * public setters and hands over the stored listener. showPanel makes the chosen panel visible and
 * sets every other already-built panel to GONE, so after it returns at most one panel is shown.
 */
package com.didi.beatles.im.views.bottombar.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.didi.beatles.im.IMHelper;
import com.didi.beatles.im.R;
import com.didi.beatles.im.access.AccessManager;
import com.didi.beatles.im.access.model.AccessItem;
import com.didi.beatles.im.access.utils.AccessConfig;
import com.didi.beatles.im.module.IMEmojiModule;

import java.util.ArrayList;
import java.util.List;

public class BottomBarController {
    private final Context context;
    private final int channelType;

    private ViewStub msgStub;
    private ViewStub funcStub;
    private ViewStub customStub;
    private ViewStub emojiStub;

    private QuickReplyPanel quickReplyPanel;
    private FuncPanel funcPanel;
    private CustomPanel customPanel;
    private EmojiPanel emojiPanel;
    private PanelListener listener;

    /**
     * Read only when the quick reply panel is built, so setShowSwitch must be called before the
     * first showPanel(1); later changes do not reach an existing panel.
     */
    private boolean showSwitch = false;

    // Data set before a panel's stub is inflated is kept here and applied on inflation.
    private List<IMEmojiModule> emojiItems = null;

    /**
     * pendingTexts and pendingCustom are written together by setQuickTexts, while pendingTextBatch
     * holds the separate refresh list from setTexts.
     */
    private List<String> pendingTexts = null;
    private boolean pendingCustom = false;
    private List<String> pendingTextBatch = null;

    /**
     * pendingFuncItems holds a whole list to show, and pendingFuncAppend holds only the latest
     * append, so a second append before inflation replaces the first.
     */
    private List<AccessItem> pendingFuncItems = null;
    private List<AccessItem> pendingFuncAppend = null;

    private View pendingView = null;
    private boolean pendingAnimate = false;

    private List<IMEmojiModule> pendingEmojiItems = null;

    /**
     * Only looks up the four stubs in root; nothing is inflated until showPanel needs a panel.
     */
    public BottomBarController(View root, int channelType) {
        this.context = root.getContext();
        this.channelType = channelType;
        this.msgStub = (ViewStub) root.findViewById(R.id.user_view_contain_msg);
        this.funcStub = (ViewStub) root.findViewById(R.id.user_view_contain_func);
        this.customStub = (ViewStub) root.findViewById(R.id.user_view_contain_custom);
        this.emojiStub = (ViewStub) root.findViewById(R.id.user_view_contain_emoji);
    }

    public void release() {
        if (quickReplyPanel != null) {
            quickReplyPanel.release();
        }
        if (funcPanel != null) {
            funcPanel.release();
        }
        if (customPanel != null) {
            customPanel.release();
        }
        if (emojiPanel != null) {
            emojiPanel.release();
        }
    }

    /**
     * Kept so each ensure method can pass it to panels built later; panels built so far get it
     * now.
     */
    public void setListener(PanelListener listener) {
        this.listener = listener;
        if (quickReplyPanel != null) {
            quickReplyPanel.setListener(listener);
        }
        if (funcPanel != null) {
            funcPanel.setListener(listener);
        }
        if (customPanel != null) {
            customPanel.setListener(listener);
        }
        if (emojiPanel != null) {
            emojiPanel.setListener(listener);
        }
    }

    // type: 1 quick reply, 2 function, 3 custom, 4 emoji
    public void showPanel(int type, boolean animate) {
        // A type outside 1 to 4 shows nothing new, yet every type != check below passes, so all
        // built panels are hidden; for example showPanel(0, false) clears the bar.
        if (type == 1) {
            ensureQuickReplyPanel(animate);
            quickReplyPanel.view.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ensureFuncPanel();
            funcPanel.view.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            ensureCustomPanel();
            customPanel.view.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            ensureEmojiPanel();
            emojiPanel.view.setVisibility(View.VISIBLE);
        }

        // Hiding runs after the chosen panel is ensured, so a panel first inflated here is already
        // built and stays visible.
        if (type != 1 && quickReplyPanel != null) {
            quickReplyPanel.view.setVisibility(View.GONE);
        }
        if (type != 2 && funcPanel != null) {
            funcPanel.view.setVisibility(View.GONE);
        }
        if (type != 3 && customPanel != null) {
            customPanel.view.setVisibility(View.GONE);
        }
        if (type != 4 && emojiPanel != null) {
            emojiPanel.view.setVisibility(View.GONE);
        }
    }

    public void setShowSwitch(boolean show) {
        this.showSwitch = show;
    }

    /**
     * Goes to the quick reply panel's switchable emoji list, not to the emoji panel, which
     * setEmojiItems feeds.
     */
    public void setEmojis(List<IMEmojiModule> emojis) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setEmojis(emojis);
        } else {
            this.emojiItems = emojis;
        }
    }

    public void setQuickTexts(List<String> texts, boolean custom) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setTexts(texts, custom);
        } else {
            this.pendingTexts = texts;
            this.pendingCustom = custom;
        }
    }

    /**
     * Once the panel exists this only refreshes texts, and it does nothing until setQuickTexts has
     * created the text adapter.
     */
    public void setTexts(List<String> texts) {
        if (quickReplyPanel != null) {
            quickReplyPanel.updateTexts(texts);
        } else {
            this.pendingTextBatch = texts;
        }
    }

    public void setCustomView(View view, boolean withAnim) {
        if (customPanel != null) {
            customPanel.show(view, withAnim);
        } else {
            this.pendingView = view;
            this.pendingAnimate = withAnim;
        }
    }

    public void setEmojiItems(List<IMEmojiModule> emojis) {
        if (emojiPanel != null) {
            emojiPanel.showEmojis(emojis);
        } else {
            this.pendingEmojiItems = emojis;
        }
    }

    public void setFuncItems(List<AccessItem> items) {
        if (funcPanel != null) {
            funcPanel.showItems(items);
        } else {
            this.pendingFuncItems = items;
        }
    }

    public void appendFuncItems(List<AccessItem> items) {
        if (funcPanel != null) {
            funcPanel.addItems(items);
        } else {
            this.pendingFuncAppend = items;
        }
    }

    /**
     * Unlike the other setters there is no pending field, so an item added before the function
     * panel is built is not kept.
     */
    public void addFuncItem(AccessItem item) {
        if (funcPanel != null) {
            funcPanel.addItem(item);
        }
    }

    private void ensureQuickReplyPanel(boolean animate) {
        if (quickReplyPanel != null) return;

        View v = msgStub.inflate();
        quickReplyPanel = new QuickReplyPanel(v, showSwitch, resolveMode());

        // The full list is replayed first because it creates the text adapter; the batch replay
        // below only updates an existing adapter and would otherwise be lost.
        if (pendingTexts != null) {
            // quickReplyPanel is non-null by now, so the setter forwards to the panel instead of
            // storing the data again.
            setQuickTexts(pendingTexts, pendingCustom);
            pendingTexts = null;
        }

        if (pendingTextBatch != null) {
            setTexts(pendingTextBatch);
            pendingTextBatch = null;
        }

        if (emojiItems != null) {
            setEmojis(emojiItems);
            emojiItems = null;
        }

        // Passed last so the panel only starts reporting events once all its data is in place.
        if (listener != null) {
            setListener(listener);
        }
    }

    private void ensureFuncPanel() {
        if (funcPanel != null) return;

        View v = funcStub.inflate();
        funcPanel = new FuncPanel(v);

        // Set before append so appended items land after the set list; pending set [A, B] plus
        // pending append [C] gives [A, B, C].
        if (pendingFuncItems != null) {
            setFuncItems(pendingFuncItems);
            pendingFuncItems = null;
        }

        if (pendingFuncAppend != null) {
            appendFuncItems(pendingFuncAppend);
            pendingFuncAppend = null;
        }

        if (listener != null) {
            setListener(listener);
        }
    }

    private void ensureCustomPanel() {
        if (customPanel != null) return;

        View v = customStub.inflate();
        customPanel = new CustomPanel(v);

        if (pendingView != null) {
            customPanel.show(pendingView, pendingAnimate);
            pendingView = null;
            pendingAnimate = false;
        }

        if (listener != null) {
            setListener(listener);
        }
    }

    private void ensureEmojiPanel() {
        if (emojiPanel != null) return;

        View v = emojiStub.inflate();
        emojiPanel = new EmojiPanel(v);

        if (pendingEmojiItems != null) {
            emojiPanel.showEmojis(pendingEmojiItems);
            pendingEmojiItems = null;
        }

        if (listener != null) {
            setListener(listener);
        }
    }

    /**
     * The mode for the quick reply panel is 4 in landscape; otherwise it is the channel config's
     * mode, or 1 when AccessManager has no config for channelType.
     */
    private int resolveMode() {
        if (IMHelper.isLandscape()) {
            return 4;
        }
        AccessConfig config = AccessManager.getInstance(context).getConfig(channelType);
        if (config == null) {
            return 1;
        }
        return config.getMode();
    }

    /**
     * A null item is ignored, and fromUser is passed through unchanged so callers can report
     * non-user selections.
     */
    public void notifyItemSelected(AccessItem item, boolean fromUser) {
        if (item == null) return;

        if (listener != null) {
            listener.onItemClicked(item, fromUser);
        }
    }

    /**
     * Before the panel exists, returns a new list of pending append items followed by pending set
     * items; with set [A] and append [B] the result is [B, A].
     */
    public List<AccessItem> getSelectedItems() {
        if (funcPanel != null) {
            return funcPanel.getItems();
        }

        List<AccessItem> items = new ArrayList<>();
        if (pendingFuncAppend != null) {
            items.addAll(pendingFuncAppend);
        }
        if (pendingFuncItems != null) {
            items.addAll(pendingFuncItems);
        }
        return items;
    }
}
