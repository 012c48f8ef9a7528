/*
 * Builds a FrameLayout base for the pay page views by stacking a vertical content column, a
 * spinner and an error panel, with a result panel added on first use. Subclasses fill content and
 * call the show and hide methods, which switch the children's visibility. Later children draw over
 * earlier ones, so the spinner covers the content and the result panel sits above everything.
 * Closing the result panel posts a completion event on EventBus2 rather than calling back into the
 * page.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;

/**
 * Frame shared by the pay page views: a content column, a loading spinner, an error panel and a
 * result panel, one of which shows at a time.
 */
public class PageLayout extends FrameLayout {

    protected final LinearLayout content;
    protected final ProgressBar loading;
    protected final DidipayErrorStateView errorView;
    private DidipayShowResultView resultView;

    public PageLayout(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Add order sets the stacking: content at the bottom, then spinner, then error panel.
        addView(content);
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading);
        errorView = new DidipayErrorStateView(context);
        errorView.setVisibility(GONE);
        addView(errorView);
    }

    public View getView() {
        return this;
    }

    /**
     * The content stays visible, so the spinner draws over it rather than replacing it.
     */
    public void showLoading() {
        errorView.hide();
        loading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(GONE);
    }

    protected void showContent() {
        errorView.hide();
        content.setVisibility(VISIBLE);
    }

    /**
     * The error panel is not made visible here; the caller must then call one of errorView's show
     * methods, each of which sets it visible.
     */
    protected void showErrorPanel() {
        hideLoading();
        content.setVisibility(GONE);
    }

    /** Shows the paid result; closing it (button or countdown) completes the checkout. */
    protected DidipayShowResultView showResultPanel() {
        hideLoading();
        errorView.hide();
        content.setVisibility(GONE);
        // Created once and added last, so it draws above the other children; later calls reuse the
        // same view.
        if (resultView == null) {
            resultView = new DidipayShowResultView(getContext());
            addView(resultView);
        }
        // A new handler is set on every call, so each close posts "didipay_event_pay_completion"
        // with a null payload.
        resultView.setIResult(new IResultHandler() {
            @Override
            public void close() {
                EventBus2.getInstance().post("didipay_event_pay_completion", null);
            }
        });
        resultView.setVisibility(VISIBLE);
        return resultView;
    }

    /**
     * Appends a text row with a minimum height of 96 pixels to parent; a null click leaves the row
     * with no click listener.
     */
    protected static android.widget.TextView row(Context context, LinearLayout parent, CharSequence text, OnClickListener click) {
        android.widget.TextView view = new android.widget.TextView(context);
        view.setText(text);
        view.setMinHeight(96);
        if (click != null) {
            view.setOnClickListener(click);
        }
        parent.addView(view);
        return view;
    }
}
