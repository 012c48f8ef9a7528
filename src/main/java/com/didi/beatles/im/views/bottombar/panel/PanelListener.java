/*
 * One abstract callback type covers close, emoji, function-item and quick-reply events, so the
 * same listener object can be handed to every panel.
 */
package com.didi.beatles.im.views.bottombar.panel;

public abstract class PanelListener implements CustomPanel.CloseListener, EmojiPanel.EmojiListener, FuncPanel.ItemListener, QuickReplyPanel.QuickReplyListener {
}
