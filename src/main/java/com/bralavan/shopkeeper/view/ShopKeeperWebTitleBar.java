/*
 * A title bar view with a back image and a title text. Every constructor inflates the layout into
 * the view itself, so both fields are set before any setter can run. The setTitle variants write
 * the text and then make the title visible, and setBackListener attaches a click handler to the
 * back image.
 */
package com.bralavan.shopkeeper.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavan.shopkeeper.R;

public class ShopKeeperWebTitleBar extends RelativeLayout {

    protected ImageView backImage;
    protected TextView titleText;

    public ShopKeeperWebTitleBar(Context context) {
        super(context);
        initViews();
    }

    public ShopKeeperWebTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShopKeeperWebTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument super constructor exists only from API 21, which this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopKeeperWebTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, the inflated children become direct children of this
        // RelativeLayout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.shop_keeper_web_title_bar, this, true);
        backImage = (ImageView) findViewById(R.id.back_image);
        titleText = (TextView) findViewById(R.id.title_text);
    }

    public void setTitle(int resId) {
        // The title is made visible after its text is set, so it ends up visible even if the
        // layout or an earlier call had hidden it.
        applyTitleRes(titleText, resId);
        showView(titleText);
    }

    public void setTitle(String title) {
        applyTitleText(titleText, title);
        showView(titleText);
    }

    public void setBackListener(View.OnClickListener listener) {
        // Passing null clears the back image's click handler.
        backImage.setOnClickListener(listener);
    }

    private void applyTitleRes(TextView titleTextView, int resId) {
        titleTextView.setText(resId);
    }

    private void applyTitleText(TextView titleTextView, String text) {
        titleTextView.setText(text);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

}
