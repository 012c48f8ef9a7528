/* Stand-in for the closed IM SDK (not available): a two-way switch (text list / emoji list). */
package com.didi.beatles.im.views.buttonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class IMSwitchView extends TextView {
    public interface CheckListener {
        void onTextListChecked();

        void onEmojiListChecked();
    }

    private CheckListener listener;
    private boolean emojiChecked;

    public IMSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiChecked = !emojiChecked;
                if (listener == null) {
                    return;
                }
                if (emojiChecked) {
                    listener.onEmojiListChecked();
                } else {
                    listener.onTextListChecked();
                }
            }
        });
    }

    public void setOnCheckListener(CheckListener listener) {
        this.listener = listener;
    }
}
