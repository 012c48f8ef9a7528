/*
 * Runs a four-column grid of AccessItem entries in a RecyclerView that is the inflated view
 * itself. The adapter is created lazily on the first showItems or addItems. Taps are reported to
 * the ItemListener with fromUser set to true.
 */
package com.didi.beatles.im.views.bottombar.panel;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.didi.beatles.im.access.model.AccessItem;
import com.didi.beatles.im.adapter.FuncAdapter;

import java.util.Collections;
import java.util.List;

class FuncPanel extends PanelBase {
    private RecyclerView funcList;
    private FuncAdapter funcAdapter;
    private ItemListener listener;

    FuncPanel(View view) {
        super(view);
        bindRecyclerView(view);
    }

    void setListener(ItemListener listener) {
        this.listener = listener;
    }

    List<AccessItem> getItems() {
        // Before any items arrive, an empty list is returned instead of null.
        if (funcAdapter == null) {
            return Collections.emptyList();
        }
        return funcAdapter.getItems();
    }

    private void bindRecyclerView(View view) {
        // The inflated stub root itself must be a RecyclerView, or this cast fails.
        funcList = (RecyclerView) view;
        RecyclerView.ItemAnimator animator = funcList.getItemAnimator();
        // With change animations off, updated items redraw in place instead of cross-fading.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    void showItems(List<AccessItem> items) {
        if (funcAdapter != null) {
            funcAdapter.setItems(items);
        } else {
            createAdapter(items);
        }
    }

    void addItems(List<AccessItem> items) {
        // An append before any showItems first builds an empty adapter so the items still get a
        // grid.
        if (funcAdapter == null) {
            createAdapter(Collections.emptyList());
        }
        funcAdapter.addItems(items);
    }

    void addItem(AccessItem item) {
        // Without an adapter the single item is not kept.
        if (funcAdapter != null) {
            funcAdapter.addItem(item);
        }
    }

    private void createAdapter(List<AccessItem> items) {
        GridLayoutManager manager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        funcList.setLayoutManager(manager);
        funcAdapter = new FuncAdapter(context, items, new FuncAdapter.FuncClickListener() {
            @Override
            public void onItemClicked(AccessItem item) {
                if (listener != null) {
                    // Taps always report true; BottomBarController.notifyItemSelected is the route
                    // for passing false.
                    listener.onItemClicked(item, true);
                }
            }
        });
        funcList.setAdapter(funcAdapter);
    }

    interface ItemListener {
        void onItemClicked(AccessItem item, boolean fromUser);
    }
}
