package com.didi.beatles.im.notify;

import com.didi.beatles.im.module.QuickReplySender;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the user's stored quick-reply texts and the sender that the IM host hands in.
 */
public final class IMDataManager {
    private static final IMDataManager INSTANCE = new IMDataManager();

    private volatile List<String> quickTexts = new ArrayList<>();
    private volatile QuickReplySender quickReplySender;

    public static IMDataManager getInstance() {
        return INSTANCE;
    }

    public List<String> getQuickTexts() {
        return quickTexts;
    }

    /** Stores the texts and posts a {@link QuickTextsChangedEvent} on the default EventBus. */
    public void setQuickTexts(List<String> texts) {
        quickTexts = texts == null ? new ArrayList<String>() : new ArrayList<>(texts);
        EventBus.getDefault().post(new QuickTextsChangedEvent());
    }

    public static final class QuickTextsChangedEvent {
    }

    public QuickReplySender getQuickReplySender() {
        return quickReplySender;
    }

    public void setQuickReplySender(QuickReplySender sender) {
        quickReplySender = sender;
    }
}
