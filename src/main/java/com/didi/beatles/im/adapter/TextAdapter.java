/*
 * Shows quick-reply strings, each row with a text view and a delete view whose visibility follows
 * the custom flag. texts is what the list shows. quickTexts is a fixed copy, read only to decide
 * whether a deleted row also fires onTextDeleted. A tap reports the text and the row's current
 * position. A delete first removes the row here, then tells the listener.
 */
package com.didi.beatles.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick-reply texts. In custom mode each row has a delete button: the row is removed, and a text
 * that is one of the user's stored quick texts is also deleted on the server. In mode 4
 * (landscape) rows are itemWidth wide.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<String> texts = new ArrayList<>();
    /**
     * Set only in the constructor; setTexts and updateTexts change texts alone.
     */
    private final List<String> quickTexts = new ArrayList<>();
    private final int itemWidth;
    private final int mode;
    private boolean custom;
    private TextClickListener listener;

    public TextAdapter(Context context, List<String> texts, List<String> quickTexts, int itemWidth, int mode, boolean custom) {
        this.inflater = LayoutInflater.from(context);
        this.itemWidth = itemWidth;
        this.mode = mode;
        this.custom = custom;
        if (texts != null) {
            this.texts.addAll(texts);
        }
        if (quickTexts != null) {
            this.quickTexts.addAll(quickTexts);
        }
    }

    public void setOnTextClickListener(TextClickListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is set before the texts are replaced. The full refresh then rebinds the rows, so
     * delete buttons show or hide under the new flag.
     */
    public void setTexts(List<String> newTexts, boolean custom) {
        this.custom = custom;
        updateTexts(newTexts);
    }

    public void updateTexts(List<String> newTexts) {
        texts.clear();
        if (newTexts != null) {
            texts.addAll(newTexts);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.im_item_quick_text, parent, false);
        if (mode == 4) {
            // The layout params exist because inflate was given the parent with attachToRoot
            // false.
            view.getLayoutParams().width = itemWidth;
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String text = texts.get(position);
        holder.textView.setText(text);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the adapter position rather than the bound one, so a row shifted by an
                    // earlier delete reports its current index.
                    listener.onTextClicked(text, holder.getAdapterPosition());
                }
            }
        });
        holder.deleteView.setVisibility(custom ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row has no current place in the adapter; the tap is
                // ignored so that remove is never called with -1.
                int idx = holder.getAdapterPosition();
                if (idx == RecyclerView.NO_POSITION) {
                    return;
                }
                // The row is removed and notified before any listener call, so the list already
                // lacks the row when the listener runs.
                texts.remove(idx);
                notifyItemRemoved(idx);
                if (listener != null) {
                    listener.onTextRemoved(idx);
                    // The decision rests on the text captured at bind time. A text that appears
                    // twice in the list fires onTextDeleted for each copy that is removed.
                    if (quickTexts.contains(text)) {
                        listener.onTextDeleted(text);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;
        final View deleteView;

        Holder(View itemView) {
            super(itemView);
            // Both ids must exist in im_item_quick_text. The delete view's visibility is set again
            // on every bind.
            textView = (TextView) itemView.findViewById(R.id.im_quick_text);
            deleteView = itemView.findViewById(R.id.im_quick_text_del);
        }
    }

    public interface TextClickListener {
        void onTextClicked(String text, int idx);

        void onTextRemoved(int idx);

        void onTextDeleted(String text);
    }
}
