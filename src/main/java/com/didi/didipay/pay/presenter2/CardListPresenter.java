/*
 * Card-list page. It keeps the DidipayGetPayInfo that onData receives and reports the user's
 * choices to the result listener under request code 0x1101. Cancel and a displayable card
 * selection end the page with final results 0x2001 and 0x2002. Bind and sign open web pages, and
 * when one returns 0x20002 the presenter reports a non-final 0x2003 so the list stays open.
 */
package com.didi.didipay.pay.presenter2;

import android.app.Activity;
import android.content.Intent;

import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.constant.OmegaEvents;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.pay.view.CardListView;
import com.didi.didipay.pay.view.DidipayCardListView;

public class CardListPresenter extends BaseCardPresenter {

    /**
     * Request codes for the bind and sign web pages; onActivityResult accepts results only for
     * these two.
     */
    protected final int bindCardRequestCode = 0x3001;
    protected final int signCardRequestCode = 0x3002;

    private DidipayGetPayInfo cardInfo;

    @Override
    public void onData(Object data) {
        super.onData(data);
        // The data must be a DidipayGetPayInfo; super first forwards it to the view.
        cardInfo = (DidipayGetPayInfo) data;
    }

    @Override
    protected CardListView createView() {
        return new DidipayCardListView(getContext());
    }

    @Override
    public void onCancel() {
        notifyResult(this, 0x1101, 0x2001, null, true);
    }

    @Override
    public void onCardSelected(DidipayCardItem card) {
        // A card whose isDisplay is false is ignored, and no result is sent.
        if (card.isDisplay()) {
            Intent data = new Intent();
            data.putExtra("key_card_selected", card);
            notifyResult(this, 0x1101, 0x2002, data, true);
        }
    }

    @Override
    public void onBindCard() {
        // Does nothing when the pay info carries no bind-card info.
        if (cardInfo.extra_info != null && cardInfo.extra_info.bindCardInfo != null) {
            EventBus2.getInstance().post("didipay_event_screen_shot", true);
            String prepayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
            openWebPage((Activity) getContext(), UrlUtils.appendParam(cardInfo.extra_info.bindCardInfo.bind_card_url, OmegaEvents.PRE_PAY_ID, prepayId), bindCardRequestCode);
        }
    }

    @Override
    public void onCardSigned(String cardId) {
        if (cardInfo.extra_info != null && cardInfo.extra_info.bindCardInfo != null) {
            openWebPage((Activity) getContext(), cardInfo.extra_info.bindCardInfo.card_sign_url + "&cardId=" + cardId, signCardRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0x20002 counts; any other result from these pages is ignored.
        if ((requestCode == bindCardRequestCode || requestCode == signCardRequestCode) && resultCode == 0x20002) {
            notifyResult(this, 0x1101, 0x2003, data, false);
        }
    }
}
