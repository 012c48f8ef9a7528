/*
 * Title bar inflated from a layout, holding a left tappable container, title text with an optional
 * icon, a right icon or right text, and a bottom divider. Callers configure it through setters
 * after construction. setLeftIcon and setRightIcon each hide the other icon, so whichever is
 * called last decides which side shows an icon.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.R;

public class DidipayTitleView extends LinearLayout {

    private ImageView leftIcon;
    private ImageView titleIcon;
    private ImageView rightIcon;
    private View bottomLine;
    private TextView rightText;
    private TextView titleText;
    private LinearLayout leftLayout;

    public DidipayTitleView(Context context) {
        super(context);
        initViews();
    }

    public DidipayTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // 从XML加载
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_title, this);

        leftLayout = findViewById(R.id.didipay_title_left_layout);
        titleText = findViewById(R.id.didipay_title_content);
        titleIcon = findViewById(R.id.didipay_title_icon);
        leftIcon = findViewById(R.id.didipay_title_left_icon);
        rightIcon = findViewById(R.id.didipay_title_right_icon);
        rightText = findViewById(R.id.didipay_title_right_text);
        bottomLine = findViewById(R.id.didipay_title_bottom_line);
    }

    public void setLeftIcon(int iconId) {
        leftIcon.setVisibility(VISIBLE);
        rightIcon.setVisibility(GONE);
        // The icon is set as the view background, not its image source, so it scales to the view's
        // bounds.
        leftIcon.setBackgroundResource(iconId);
    }

    public void setRightIcon(int iconId) {
        rightIcon.setVisibility(VISIBLE);
        leftIcon.setVisibility(GONE);
        rightIcon.setBackgroundResource(iconId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // The listener is attached to the whole left container rather than only the left icon
        // view.
        leftLayout.setOnClickListener(listener);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        // Separate from setRightClickListener, which targets the right text view instead of this
        // icon.
        rightIcon.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        // Null or empty titles hide the text view instead of leaving a blank label in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }
    }

    public void setDrawable(Drawable drawable) {
        // A null drawable hides the title icon altogether.
        if (drawable != null) {
            titleIcon.setVisibility(VISIBLE);
            titleIcon.setImageDrawable(drawable);
        } else {
            titleIcon.setVisibility(GONE);
        }
    }

    public void setRightText(String strText) {
        // Empty text is ignored: the previous right text stays, and visibility is not touched
        // here.
        if (!TextUtils.isEmpty(strText)) {
            rightText.setText(strText);
        }
    }

    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setBottomLineVisibility(boolean visibility) {
        bottomLine.setVisibility(visibility ? VISIBLE : GONE);
    }

}
