/*
 * Hosts one caller-supplied view in a content container, replacing any previous one. With
 * animation, it plays an entry animation and shows a back button. The back button plays an exit
 * animation whose end notifies the CloseListener; the panel does not hide its own view. Without
 * animation, the back button is hidden.
 */
package com.didi.beatles.im.views.bottombar.panel;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.didi.beatles.im.R;
import com.didi.beatles.im.picture.utils.PictureClickGuard;

class CustomPanel extends PanelBase {
    private ViewGroup contentView;
    private View backButton;
    private CloseListener listener;

    CustomPanel(View view) {
        super(view);
        this.contentView = (ViewGroup) view.findViewById(R.id.im_btm_cus_content);
        this.backButton = view.findViewById(R.id.im_btm_cus_back);
    }

    void setListener(CloseListener listener) {
        this.listener = listener;
    }

    void show(View customView, boolean animate) {
        // Clearing first keeps exactly one custom view in the container.
        contentView.removeAllViews();
        contentView.addView(customView);
        if (animate) {
            animateIn();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps are dropped so the exit animation is not restarted
                    // mid-run.
                    if (PictureClickGuard.isFastClick())
                        return;
                    animateOut();
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    private void animateIn() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.bts_im_actionsheet_dialog_in);
        // Clearing cancels any running entry or exit animation before the new one is attached.
        contentView.clearAnimation();
        contentView.setAnimation(anim);
        anim.startNow();
    }

    private void animateOut() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.bts_im_actionsheet_dialog_out);
        contentView.clearAnimation();
        contentView.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim.startNow();
    }

    @Override
    void release() {
        // The listener is dropped before clearAnimation, so an exit animation that ends from here
        // on cannot call onClosed.
        this.listener = null;
        contentView.clearAnimation();
        contentView.removeAllViews();
    }

    interface CloseListener {
        void onClosed();
    }
}
