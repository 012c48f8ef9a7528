/*
 * Header for a verification step with a close image and a text link for switching to password
 * entry. Both click handlers are attached once in initViews and read the listener field at tap
 * time. setListener can therefore come after construction, and taps before it do nothing. The
 * resource-id setters resolve strings from the context and then delegate to the String setters.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.R;

public class DidipayVerifyTitleView extends ConstraintLayout {
    private ImageView closeImage;
    private TextView gotoPwdText;

    private VerifyTitleListener listener;

    /**
     * Can be replaced, or cleared with null, at any time because the click handlers read the field
     * when tapped.
     */
    public void setListener(VerifyTitleListener listener) {
        this.listener = listener;
    }

    public DidipayVerifyTitleView(Context context) {
        super(context);
        initViews();
    }

    public DidipayVerifyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DidipayVerifyTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_verify_title, this);// 从XML加载

        closeImage = findViewById(R.id.didipay_close_image);
        closeImage
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onCloseClick();
                        }
                    }
                });
        gotoPwdText = findViewById(R.id.didipay_goto_pwd);
        gotoPwdText
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onGotoPwdClick();
                        }
                    }
                });
    }

    public void setImage(Drawable drawable) {
        // Skips when the layout lookup found no close image, and so for all image setters.
        if (closeImage != null) {
            closeImage.setImageDrawable(drawable);
        }
    }

    public void setImage(int resId) {
        if (closeImage != null) {
            closeImage.setImageResource(resId);
        }
    }

    public void setText(String str) {
        // Likewise skips when no password link view was found in the inflated layout.
        if (gotoPwdText != null) {
            gotoPwdText.setText(str);
        }
    }

    public void setTextWithColor(String str, int color) {
        if (gotoPwdText != null) {
            gotoPwdText.setText(str);
            gotoPwdText.setTextColor(color);
        }
    }

    public void setText(int resId) {
        // Returns silently when no context or resources are available. Otherwise it resolves the
        // string and defers to setText(String).
        if (getContext() == null || getContext().getResources() == null) {
            return;
        }
        setText(getContext().getResources().getString(resId));
    }

    public void setTextResWithColor(int resId, int color) {
        // Same guard, then it resolves the string and delegates to setTextWithColor, which sets
        // text and color together.
        if (getContext() == null || getContext().getResources() == null) {
            return;
        }
        setTextWithColor(getContext().getResources().getString(resId), color);
    }

    /**
     * Callbacks fired by the close image and the password link respectively.
     */
    public interface VerifyTitleListener {
        void onCloseClick();

        void onGotoPwdClick();
    }

}
