/*
 * Lays out a logo, a title and a subtitle top to bottom, filling them first from the provider call
 * in the constructor and later through the setters. The constructor reads the provider before it
 * calls initView, so initView sees logoRes, title and subTitle already set. Each setter stores its
 * value and applies it only when the matching view exists.
 */
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.unifylogin.api.g;
import com.didi.unifylogin.api.m;

/**
 * The top of a login page: logo, title and subtitle, taken at first from the host's provider
 * ({@link g#a(m)}). Subclasses build their own children in {@link #initView(Context)}.
 */
public class LoginTopInfoView extends LinearLayout {

    protected ImageView imageView;
    protected TextView titleView;
    protected TextView subTitleView;
    protected int logoRes;
    protected String title;
    protected String subTitle;
    /**
     * Both flags default to shown, and they take effect only through setTitleShow and
     * setSubTitleShow, not in initView.
     */
    protected boolean titleShow = true;
    protected boolean subTitleShow = true;

    public LoginTopInfoView(Context context) {
        this(context, null);
    }

    public LoginTopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        m provider = g.a();
        // With no provider, logoRes stays 0 and both texts stay null, so the views start empty.
        if (provider != null) {
            logoRes = provider.k(context);
            title = provider.l(context);
            subTitle = provider.m(context);
        }
        // This is called from the constructor, so an overriding initView runs before the field
        // initializers of the subclass.
        initView(context);
    }

    /** Builds the logo, title and subtitle views. */
    protected void initView(Context context) {
        imageView = new ImageView(context);
        titleView = new TextView(context);
        subTitleView = new TextView(context);
        addView(imageView);
        addView(titleView);
        addView(subTitleView);
        if (logoRes != 0) {
            imageView.setImageResource(logoRes);
        }
        setTitle(title);
        setSubTitle(subTitle);
    }

    public void setTitle(String title) {
        this.title = title;
        // The null check covers a subclass initView that does not create this view; the text is
        // still kept in the field.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
        }
    }

    public void setTitleShow(boolean show) {
        this.titleShow = show;
        if (titleView != null) {
            titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setSubTitleShow(boolean show) {
        this.subTitleShow = show;
        if (subTitleView != null) {
            subTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setLogoShow(boolean show) {
        if (imageView != null) {
            imageView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Sets the title's typeface style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC) and size in sp. */
    public void setTitleStyle(Context context, int typefaceStyle, float textSizeSp) {
        if (titleView != null) {
            // Example: Typeface.BOLD gives the default typeface in bold.
            titleView.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
            // Example: 18 gives 18sp, which scales with the user's font size setting.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
    }
}
