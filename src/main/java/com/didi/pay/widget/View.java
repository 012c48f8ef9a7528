/*
 * Backs a FrameLayout with a list of child widgets that matches its children index for index.
 * Every insert and removal updates the list and the layout together, so a list index can be used
 * directly as a layout index. Lookup by id walks the list depth-first through nested Views.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Script container: keeps its child widgets in order, in step with its view's children.
 */
public class View extends PayWidget<ViewGroup> {

    /**
     * Holds the same widgets in the same order as the layout's children. Change it only through
     * the methods below, or list and layout indexes drift apart.
     */
    final List<PayWidget<?>> children = new ArrayList<>();

    public View(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    @Override
    protected ViewGroup createViewInstance(Context context) {
        return new FrameLayout(context);
    }

    public void setZPosition(float z) {
        getView().setZ(z);
    }

    public void appendChild(PayWidget<?> child) {
        insertAt(child, children.size());
    }

    public void insertBefore(PayWidget<?> child, PayWidget<?> existing) {
        int index = children.indexOf(existing);
        // An existing child that is not found makes the call append instead of failing.
        insertAt(child, index < 0 ? children.size() : index);
    }

    public void replaceChild(PayWidget<?> child, PayWidget<?> old) {
        int index = children.indexOf(old);
        // Nothing happens when old is not a child; in that case the new child is not added either.
        if (index >= 0) {
            removeChild(old);
            insertAt(child, index);
        }
    }

    public void removeChild(PayWidget<?> child) {
        int index = children.indexOf(child);
        if (index >= 0) {
            children.remove(index);
            getView().removeViewAt(index);
        }
    }

    public void removeAll() {
        children.clear();
        getView().removeAllViews();
    }

    /** The widget with this id in this subtree, or null. */
    public PayWidget<?> getElementById(String id) {
        for (PayWidget<?> child : children) {
            // A null id matches nothing, but the search still descends into nested Views.
            if (id != null && id.equals(child.id())) {
                return child;
            }
            if (child instanceof View) {
                PayWidget<?> found = ((View) child).getElementById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void layout() {
        getView().requestLayout();
    }

    public void empty() {
        removeAll();
    }

    private void insertAt(PayWidget<?> child, int index) {
        if (child == null || child.getView() == null) {
            return;
        }
        int current = children.indexOf(child);
        // Moving a present child: with children [A, B, C], insertAt(A, 3) removes A at index 0,
        // lowers the target to 2, and ends with [B, C, A].
        if (current >= 0) {
            removeChild(child);
            if (current < index) {
                index--;
            }
        }
        children.add(index, child);
        getView().addView(child.getView(), index);
    }
}
