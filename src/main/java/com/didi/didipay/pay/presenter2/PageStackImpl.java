/*
 * Keeps an ordered list of presenters for one Activity and acts as their navigator. pushPage
 * attaches this navigator and the shared result listener to a page and then starts it, and
 * removePage stops it. Activity results are routed by request code to the page bound to that code,
 * but only while that page is still listed. getCurrentPresenter looks only at the first listed
 * page and returns it only if it is a PayPresenter.
 */
package com.didi.didipay.pay.presenter2;

import android.app.Activity;
import android.content.Intent;

import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.presenter.PresenterNavigator;
import com.didi.didipay.pay.presenter.PresenterResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageStackImpl implements PresenterNavigator {
    private Activity activity;
    private PresenterResultListener host;
    private List<BasePresenter> pages;
    /**
     * Map of {@link BasePresenter} by request code
     */
    private Map<Integer, BasePresenter> pageByRequestCode;

    public PageStackImpl(Activity activity, PresenterResultListener resultListener) {
        this.activity = activity;
        this.host = resultListener;
        // The fields are always null when the constructor runs, so these checks always create
        // fresh collections.
        if (pages == null) {
            pages = new ArrayList<>();
        }
        if (pageByRequestCode == null) {
            pageByRequestCode = new HashMap<>();
        }
    }

    @Override
    public void pushPage(BasePresenter page) {
        // A page already listed is ignored, so start() is not run twice while it stays in the
        // list.
        if (!pages.contains(page)) {
            pages.add(page);
            page.setNavigator(this);
            page.setResultListener(this.host);
            page.start();
        }
    }

    @Override
    public void removePage(BasePresenter page) {
        if (pages.contains(page)) {
            pages.remove(page);
            page.stop();
        }
    }

    @Override
    public void bindRequestCode(BasePresenter page, int requestCode) {
        if (pageByRequestCode != null) {
            // A later bind for the same code replaces the earlier page, and removePage does not
            // clear these entries.
            pageByRequestCode.put(requestCode, page);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pageByRequestCode != null) {
            BasePresenter bp = pageByRequestCode.get(requestCode);
            // An unbound code gives null and a removed page is no longer listed; in both cases the
            // result is dropped.
            if (pages.contains(bp)) {
                bp.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public BasePresenter getCurrentPresenter() {
        if (pages == null || pages.size() <= 0) {
            return null;
        }
        // Index 0 is the earliest pushed page still listed, not the most recent one.
        if (pages.get(0) instanceof PayPresenter) {
            return pages.get(0);
        } else {
            return null;
        }
    }

    @Override
    public BasePresenter getPage(int index) {
        if (pages == null || pages.size() <= 0) {
            return null;
        }
        // For a list of size 2, index 1 returns the second page, and index 2 or more returns null.
        return pages.size() > index ? pages.get(index) : null;
    }

    @Override
    public boolean containsPage(BasePresenter presenter) {
        if (pages == null) {
            return false;
        }
        return pages.contains(presenter);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
