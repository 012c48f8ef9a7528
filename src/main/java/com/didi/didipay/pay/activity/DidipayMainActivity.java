/*
 * Main payment screen. It shows a stack of presenters as pages of a ViewPager, with PayPresenter
 * added first. initViews, called from the base onCreate, builds the main page and the pager.
 * onPresenterEvent pushes a further presenter onto the PresenterNavigator stack and appends its
 * view to pageViews, the list the adapter reads. onPresenterResult scrolls back to page 0 and,
 * after a delay, removes that page from both the list and the stack. Listeners registered here and
 * in the base class forward pay-info, coupon, completion and screenshot events to the main page or
 * the window.
 */
package com.didi.didipay.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.didi.didipay.R;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.presenter.PresenterNavigator;
import com.didi.didipay.pay.presenter.PresenterResultListener;
import com.didi.didipay.pay.presenter2.PageStackImpl;
import com.didi.didipay.pay.presenter2.PayPresenter;
import com.didi.didipay.pay.presenter2.PayQueryPresenter;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayCouponInfoResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.util.FaceAuthUtil;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.ThreadManager;
import com.didi.didipay.pay.util.ToastUtils;
import com.didi.didipay.pay.util.ViewPagerScroller;
import com.didi.didipay.pay.view.DidipayCardListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DidipayMainActivity extends DidipayBaseActivity implements PresenterResultListener {
    private ViewPager viewPager;
    private PayPresenter mainPage;
    private List<View> pageViews;
    private PresenterNavigator pageStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Params and the HTTP manager must be ready before super.onCreate, because the base
        // onCreate runs initViews, which builds PayPresenter. With no params, the screen closes at
        // once: super.onCreate still runs, and initViews builds nothing for a finishing screen.
        DDPSDKPayParams param = (DDPSDKPayParams) getIntent().getSerializableExtra("didipay_didipayparams");
        if (param == null) {
            ToastUtils.show(this, "ERROR: DidipayMainActivity params is null !");
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        DidipayHttpManager.getInstance().init(this, param);
        FaceAuthUtil.updateAppSource(this);
        initSdk();
        super.onCreate(savedInstanceState);
    }

    private void initSdk() {
        RavenTracker.initRaven(getApplication());
    }

    @Override
    void initViews() {
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.didipay_main_activity);
        overridePendingTransition(R.anim.didipay_anim_bottom_in, 0);

        // Both the list and the stack must exist before initMainPage, which pushes onto one and
        // appends to the other.
        pageViews = new ArrayList<>();
        pageStack = new PageStackImpl(this, this);
        initMainPage();

        viewPager = (ViewPager) findViewById(R.id.didipay_view_pager);
        // The adapter is set after the main view is added, so the pager starts with one page when
        // that view exists.
        viewPager.setAdapter(new PageAdapter());

        // If the reflection fails, the error is only printed and the pager keeps its default
        // scroller.
        try {
            // swap in a custom scroller through the pager's private scroller field
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(this);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    boolean isEventAllowed() {
        // Returns false only when the list and the adapter agree in size and the current page's
        // view is a DidipayCardListView. Example: the pager is on item 1, which shows a card list,
        // and both sizes are 2; prepay and query events are then ignored. Any null or size
        // mismatch lets events through.
        return !(pageViews != null
                && viewPager != null
                && viewPager.getAdapter() != null
                && pageViews.size() == viewPager.getAdapter().getCount()
                && (pageViews.get(viewPager.getCurrentItem()) instanceof DidipayCardListView));
    }

    private void initMainPage() {
        mainPage = new PayPresenter();
        // The presenter is pushed before its view is read, and the view is added only when getView
        // is non-null.
        pageStack.pushPage(mainPage);
        if (mainPage.getView() != null) {
            pageViews.add(mainPage.getView().getView());
        }
    }

    @Override
    public void onPresenterResult(final BasePresenter presenter, final int requestCode, final int resultCode, final Intent data, boolean isExit) {
        // The scroll to page 0 happens at once and is animated only when isExit is true.
        viewPager.setCurrentItem(0, isExit);
        // The page's view and stack entry are removed 500 ms later, after the scroll back has
        // begun. The presenter then on top receives onActivityResult with the same codes.
        ThreadManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null && presenter.getView() != null) {
                    pageViews.remove(presenter.getView().getView());
                    // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
                    // every page from the current pageViews.
                    viewPager.getAdapter().notifyDataSetChanged();
                }

                if (pageStack != null && pageStack.containsPage(presenter)) {
                    pageStack.removePage(presenter);

                    if (pageStack.getCurrentPresenter() != null) {
                        pageStack.getCurrentPresenter().onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onPresenterEvent(BasePresenter presenter, int event, Object param) {
        // A presenter is pushed and handed its data only when it is not yet on the stack. Its view
        // is appended once and scrolled to on every call.
        if (pageStack != null && !pageStack.containsPage(presenter)) {
            pageStack.pushPage(presenter);
            presenter.onData(param);
        }
        if (presenter != null && presenter.getView() != null) {
            View view = presenter.getView().getView();
            if (!pageViews.contains(view)) {
                pageViews.add(view);
                viewPager.getAdapter().notifyDataSetChanged();
            }
            // Scrolls to the view's index in pageViews, so the list order decides the page
            // position.
            viewPager.setCurrentItem(pageViews.indexOf(view), true);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // After launching, records requestCode against the presenter at the pager's current index.
        // This relies on stack positions matching pageViews positions.
        super.startActivityForResult(intent, requestCode);
        if (pageStack != null && viewPager != null) {
            BasePresenter current = pageStack.getPage(viewPager.getCurrentItem());
            if (current != null) {
                pageStack.bindRequestCode(current, requestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pageStack != null) {
            pageStack.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the first page tells the main page about the cancel, and default key handling
        // still runs afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && viewPager.getCurrentItem() == 0) {
            mainPage.notifyCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageStack == null) return;
        // Only when stack index 1 holds a PayQueryPresenter does resuming post a screenshot event
        // with true, 100 ms later; screenShotListener turns it into FLAG_SECURE.
        BasePresenter page = pageStack.getPage(1);
        if (page instanceof PayQueryPresenter) {
            ThreadManager.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus2.getInstance().post("didipay_event_screen_shot", true);
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {
        // PayStore is cleared before the base onDestroy unregisters the listeners and stops
        // polling.
        PayStore.getInstance().reset();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish; finish runs on every close, including the
        // early close in onCreate.
        overridePendingTransition(0, R.anim.didipay_anim_bottom_out);
    }

    @Override
    void registerListeners() {
        // Adds five tags to the base pair; unregisterListeners removes the same five with the same
        // listener objects.
        super.registerListeners();
        EventBus2.getInstance().register("didipay_event_tag_getpayinfo", payInfoListener);
        EventBus2.getInstance().register("didipay_event_screen_shot", screenShotListener);
        EventBus2.getInstance().register("didipay_event_pay_completion", payCompletionListener);
        EventBus2.getInstance().register("didipay_event_get_coupon_info_main_view", couponListener);
        EventBus2.getInstance().register("didipay_event_get_coupon_info_coupon_view", couponListener);
    }

    @Override
    void unregisterListeners() {
        super.unregisterListeners();
        EventBus2.getInstance().unregister("didipay_event_tag_getpayinfo", payInfoListener);
        EventBus2.getInstance().unregister("didipay_event_screen_shot", screenShotListener);
        EventBus2.getInstance().unregister("didipay_event_pay_completion", payCompletionListener);
        EventBus2.getInstance().unregister("didipay_event_get_coupon_info_main_view", couponListener);
        EventBus2.getInstance().unregister("didipay_event_get_coupon_info_coupon_view", couponListener);
    }

    private EventBus2.EventListener<DidipayPayInfoResponse> payInfoListener = new EventBus2.EventListener<DidipayPayInfoResponse>() {
        @Override
        public void onEvent(String tag, DidipayPayInfoResponse data) {
            if (mainPage != null) {
                mainPage.onPayInfoEvent(data);
            }
        }
    };

    private EventBus2.EventListener<Object> payCompletionListener = new EventBus2.EventListener<Object>() {
        @Override
        public void onEvent(String tag, Object data) {
            if (mainPage != null) {
                mainPage.notifySuccess();
            }
        }
    };

    private EventBus2.EventListener<DidipayCouponInfoResponse> couponListener = new EventBus2.EventListener<DidipayCouponInfoResponse>() {
        @Override
        public void onEvent(String tag, DidipayCouponInfoResponse data) {
            // One listener serves both coupon tags: the main-view tag opens the coupon page, and
            // any other tag updates the coupon shown.
            if ("didipay_event_get_coupon_info_main_view".equals(tag) && mainPage != null) {
                mainPage.openCouponPage(data.couponInfo);
            } else {
                mainPage.updateCoupon(data.couponInfo);
            }
        }
    };

    private EventBus2.EventListener<Boolean> screenShotListener = new EventBus2.EventListener<Boolean>() {
        @Override
        public void onEvent(String tag, Boolean data) {
            // True sets FLAG_SECURE, which keeps the window out of screenshots and screen
            // recordings; false clears it.
            if (data) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    };

    /**
     * Views are owned by pageViews; the adapter only attaches and detaches them, using each view
     * itself as the page key.
     */
    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pageViews.get(position);
            // A View may have only one parent, so a view still attached elsewhere is detached
            // first, or addView would throw.
            if (v.getParent() != null)
                ((ViewGroup) v.getParent()).removeView(v);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the item's own view from the container.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces a full rebuild on each notifyDataSetChanged, so
            // removals and insertions in pageViews always show.
            return POSITION_NONE;
        }
    }
}
