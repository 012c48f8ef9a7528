/*
 * Returns the text of the first item in the system clipboard's primary clip. It returns an empty
 * string when the context is null (after logging), when there is no clipboard service or clip,
 * when the clip has no items, or when the first item has no text.
 */
package com.didi.didipay.pay.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static String getClipboardText(Context context) {
        if (context == null) {
            com.didi.sdk.logging.n.a("didipay").e("DidipayClipboardUtils getClipBoardString context is null");
            return "";
        }
        String text = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() <= 0) {
            return text;
        }
        ClipData.Item item = clipData.getItemAt(0);
        // Only the first item is read; toString turns styled clipboard text into a plain String.
        text = (item == null || item.getText() == null) ? "" : item.getText().toString();
        return text;
    }
}
