/*
 * Copies the caller's emoji list into a list of its own and inflates one text cell per emoji,
 * capped at the given width. Each bind attaches a click listener that captures the emoji at that
 * position. updateEmojis replaces the whole list and refreshes every cell.
 */
package com.didi.beatles.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.module.IMEmojiModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji grid. Each cell shows the emoji's text; a tap reports its text, md5 and url.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.Holder> {
    private final LayoutInflater inflater;
    private final int itemWidth;
    /**
     * Because the adapter keeps its own copy, changes to the caller's list do not show until
     * updateEmojis is called.
     */
    private final List<IMEmojiModule> emojis = new ArrayList<>();
    private final EmojiClickListener listener;

    public EmojiAdapter(Context context, int itemWidth, List<IMEmojiModule> emojis, EmojiClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.itemWidth = itemWidth;
        this.listener = listener;
        // A null list gives an empty grid.
        if (emojis != null) {
            this.emojis.addAll(emojis);
        }
    }

    public void updateEmojis(List<IMEmojiModule> newEmojis) {
        emojis.clear();
        if (newEmojis != null) {
            emojis.addAll(newEmojis);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of im_item_emoji must be a TextView, or this cast fails.
        TextView view = (TextView) inflater.inflate(R.layout.im_item_emoji, parent, false);
        view.setMaxWidth(itemWidth);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The click listener is set again on every bind, replacing the one a recycled holder had
        // for its earlier emoji.
        final IMEmojiModule emoji = emojis.get(position);
        ((TextView) holder.itemView).setText(emoji.text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (listener != null) {
                    listener.onEmojiSelected(emoji.text, emoji.md5, emoji.url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface EmojiClickListener {
        void onEmojiSelected(String text, String md5, String url);
    }
}
