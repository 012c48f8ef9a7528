/*
 * Shows the names of AccessItems in a recycler list and reports each tap with the tapped item.
 * setItems replaces the whole list with a full refresh. addItems and addItem append items and
 * report only the inserted range, so existing rows keep their views. getItems hands out a copy.
 */
package com.didi.beatles.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.model.AccessItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Function grid items. The adapter keeps its own copy of the items.
 */
public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<AccessItem> items = new ArrayList<>();
    private final FuncClickListener listener;

    public FuncAdapter(Context context, List<AccessItem> items, FuncClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // A null list gives an empty adapter.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItems(List<AccessItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<AccessItem> newItems) {
        // Null or empty input returns before any change or notification.
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        // The start index is taken before adding. For example, with 3 items and 2 new ones, rows 3
        // and 4 are reported as inserted.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void addItem(AccessItem item) {
        // A null item is skipped, so onBindViewHolder never reads the name of a null item.
        if (item == null) {
            return;
        }
        items.add(item);
        // The new item is last in the list, so its index is the size minus one.
        notifyItemInserted(items.size() - 1);
    }

    public List<AccessItem> getItems() {
        // The list is a copy, so callers cannot change the rows without the adapter sending a
        // notification.
        return new ArrayList<>(items);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of im_item_func is cast to a TextView when it is bound.
        return new Holder(inflater.inflate(R.layout.im_item_func, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is captured when the row is bound; each rebind sets a new listener on the
        // recycled view.
        final AccessItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (listener != null) {
                    listener.onItemClicked(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface FuncClickListener {
        void onItemClicked(AccessItem item);
    }
}
