/*
 * Builds the card picker: a title whose back button cancels, a list container refilled by setData,
 * and a fixed add-card row below it. Each displayed card from the pay info becomes a row whose tap
 * either asks to sign the card or reports it as selected through the callback. The callback is
 * checked for null at tap time, so it may be set after construction.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.callback.CardListCallback;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

/**
 * Card picker: one row per shown card (an unsigned card asks to be signed), the balance, and
 * "add a card".
 */
public class DidipayCardListView extends PageLayout implements CardListView {

    private CardListCallback callback;
    private final LinearLayout list;

    public DidipayCardListView(Context context) {
        super(context);
        DidipayTitleView title = new DidipayTitleView(context);
        title.setTitle(context.getString(R.string.didipay_card_title));
        title.setLeftClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
        content.addView(title);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        content.addView(list);
        // Added after the list container, so this row stays at the bottom when setData refills
        // only the list.
        row(context, content, context.getString(R.string.didipay_card_add), v -> {
            if (callback != null) {
                callback.onBindCard();
            }
        });
    }

    @Override
    public void setCallback(CardListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setData(Object data) {
        list.removeAllViews();
        // Anything other than DidipayGetPayInfo, including null, leaves the list empty because it
        // was already cleared.
        if (!(data instanceof DidipayGetPayInfo)) {
            return;
        }
        DidipayGetPayInfo payInfo = (DidipayGetPayInfo) data;
        if (payInfo.bank_card_list == null) {
            return;
        }
        for (final DidipayCardInfo card : payInfo.bank_card_list) {
            if (!card.isDisplay()) {
                continue;
            }
            final DidipayCardItem item = new DidipayCardItem();
            item.card_id = card.card_id;
            item.name = card.card_name;
            // detail_type "1" maps to TYPE_MONEY, and any other value, null included, maps to
            // TYPE_CARD.
            item.type = "1".equals(card.detail_type) ? DidipayCardItem.TYPE_MONEY : DidipayCardItem.TYPE_CARD;
            // Selected cards get a check mark; a card without a name shows its id instead.
            String text = (card.isSelected() ? "\u2713 " : "") + (card.card_name == null ? card.card_id : card.card_name);
            row(getContext(), list, text, v -> {
                if (callback == null) {
                    return;
                }
                // A card that needs signing reports only its id; otherwise the prepared item is
                // passed.
                if (card.needSign()) {
                    callback.onCardSigned(card.card_id);
                } else {
                    callback.onCardSelected(item);
                }
            });
        }
    }
}
