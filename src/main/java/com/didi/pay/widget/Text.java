/*
 * Wraps an Android TextView for script calls. Plain text is shown unchanged, while rich and
 * formatted text both go through one path that parses the string as HTML markup before display.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;

public class Text extends PayWidget<TextView> {

    public Text(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    @Override
    protected TextView createViewInstance(Context context) {
        return new TextView(context);
    }

    public void setText(String text) {
        getView().setText(text);
    }

    /** Rich text comes as HTML markup. */
    public void setRichText(String html) {
        // A null markup clears the text instead of being passed to Html.fromHtml.
        getView().setText(html == null ? null : Html.fromHtml(html));
    }

    public void setFormattedText(String html) {
        setRichText(html);
    }

    public void setTextCopyEnable(boolean enable) {
        // When enabled, users can select and copy the shown text.
        getView().setTextIsSelectable(enable);
    }
}
