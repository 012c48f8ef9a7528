/*
 * Hosts one script-rendered page in a fragment. The page arrives in the arguments Bundle, the
 * engine is set up and the base layout inflated once, and then an MFEHummerView is added to the
 * layout's root container and loads the page. The fragment fills the config provider, render
 * listener and register provider roles for that view, passing each call on to its activity when
 * the activity is alive and implements the matching interface, and falling back to defaults
 * otherwise. Between attach and detach the activity is listed in HummerPageManager, where
 * closePage looks for it, and resume, pause and destroy are forwarded to the view's render object.
 */
package com.valrelin.hummer.container.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hummer.bridges.f;
import com.didi.hummer.bridges.g;
import com.didichuxing.foundation.net.rpc.http.e;
import com.valrelin.function.http.ClientManager;
import com.valrelin.function.container.BaseContainerFragment;
import com.valrelin.function.tracking.KeyValueCache;
import com.valrelin.hummer.R;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.host.HummerConfigProvider;
import com.valrelin.hummer.host.HummerRegisterProvider;
import com.valrelin.hummer.host.HummerRenderListener;
import com.valrelin.hummer.util.ActivityUtils;
import com.valrelin.hummer.util.HummerInitializer;
import com.valrelin.hummer.util.HummerPageManager;
import com.valrelin.hummer.view.MFEHummerView;

public class HummerFragment extends BaseContainerFragment implements HummerConfigProvider, HummerRenderListener, HummerRegisterProvider {

    private static final String TAG = "a";
    /**
     * This view is inflated once and returned by every later onCreateView, so the loaded page
     * lasts as long as this fragment instance.
     */
    private View baseView;
    /**
     * Stays null when the arguments hold no page, and each lifecycle forward checks for that.
     */
    protected MFEHummerView hummerView;
    protected ViewGroup hummerContainer;//hummerView的容器

    /**
     * Stores the page under "mfe_navpage", the key onViewCreated reads. A fragment created without
     * this factory reports a parameter error and renders nothing.
     */
    public static HummerFragment newInstance(MFENavPage page) {
        Bundle args = new Bundle();
        args.putSerializable("mfe_navpage", page);
        HummerFragment fragment = new HummerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the host activity so that closePage can find it through HummerPageManager.
        HummerPageManager.getInstance().addActivity(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        HummerPageManager.getInstance().removeActivity(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == baseView) {
            // Runs before any page view exists. A null config, which comes back when the activity
            // is gone or is not a provider, selects HummerInitializer's no-config overload.
            HummerInitializer.initHummer(getActivity(), getHummderConfig());
            // Inflated without a parent, because the fragment manager attaches the returned view
            // itself.
            baseView = inflater.inflate(R.layout.mfe_fragment_hummer_base, null);
        }
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hummerView != null) {
            // baseView is reused, so the page view built with it is already loaded.
            return;
        }
        // With no page, onParamError is called and hummerView stays null, so later render forwards
        // do nothing.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("mfe_navpage") != null) {
            MFENavPage page = (MFENavPage) bundle.getSerializable("mfe_navpage");
            hummerView = new MFEHummerView(getActivity());
            hummerContainer = (ViewGroup) baseView.findViewById(R.id.mfe_fragment_hummer_root);
            hummerContainer.addView(hummerView);
            hummerContainer.setFocusable(true);
            hummerContainer.setFocusableInTouchMode(true);
            // This fragment is passed for all three host roles, so the view's callbacks go through
            // the delegating methods below.
            hummerView.loadPage(page, this, this, this);
        } else {
            onParamError(new RuntimeException("page is null"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only runs when a page view with a render object exists, which is not the case after a
        // parameter error.
        if (hummerView != null && hummerView.getHmRender() != null) {
            hummerView.getHmRender().b();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hummerView != null && hummerView.getHmRender() != null) {
            hummerView.getHmRender().c();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hummerView != null && hummerView.getHmRender() != null) {
            hummerView.getHmRender().d();
        }
    }

    /**
     * Without a live provider activity the namespace is the empty string, not null.
     */
    @Override
    public String getNamespace() {
        return ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerConfigProvider) ? ((HummerConfigProvider) getActivity()).getNamespace() : "";
    }

    @Override
    public com.didi.hummer.devtools.a_2 getDevToolsConfig() {
        return ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerConfigProvider) ? ((HummerConfigProvider) getActivity()).getDevToolsConfig() : null;
    }

    /**
     * A null result here makes onCreateView initialize the engine with default settings.
     */
    @Override
    public com.didi.hummer.b_2 getHummderConfig() {
        return ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerConfigProvider) ? ((HummerConfigProvider) getActivity()).getHummderConfig() : null;
    }

    /**
     * The error is dropped silently when the activity is gone or is not a listener, and the three
     * render callbacks below behave the same way.
     */
    @Override
    public void onParamError(Exception e) {
        if (ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerRenderListener)) {
            ((HummerRenderListener) getActivity()).onParamError(e);
        }
    }

    @Override
    public void onPageRenderSucceed(com.didi.hummer.context.a_2 hummerContext, com.didi.hummer.core.engine.c_2 engine) {
        if (ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerRenderListener)) {
            ((HummerRenderListener) getActivity()).onPageRenderSucceed(hummerContext, engine);
        }
    }

    @Override
    public void onPageRenderFailed(Exception e) {
        if (ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerRenderListener)) {
            ((HummerRenderListener) getActivity()).onPageRenderFailed(e);
        }
    }

    @Override
    public void onEvaluateAfter(com.didi.hummer.context.a_2 hummerContext, com.didi.hummer.core.engine.c_2 engine) {
        if (ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerRenderListener)) {
            ((HummerRenderListener) getActivity()).onEvaluateAfter(hummerContext, engine);
        }
    }

    @Override
    public void initHummerRegister(com.didi.hummer.context.a_2 hummerContext) {
        // An activity that implements HummerRegisterProvider replaces these registrations
        // entirely. Otherwise the context gets the f, g and b_2 registrations.
        if (ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerRegisterProvider)) {
            ((HummerRegisterProvider) getActivity()).initHummerRegister(hummerContext);
        } else {
            f.a(hummerContext);
            g.a(hummerContext);
            com.didi.hummer.c.b_2.a(hummerContext);
        }
    }

    /**
     * 从hummerView获取上下文
     */
    public com.didi.hummer.context.a_2 getHummerContext() {
        // Returns null until the page view and its render object exist.
        if (hummerView != null && hummerView.getHmRender() != null) {
            return hummerView.getHmRender().a();
        }
        return null;
    }

    /**
     * 按事件名保存客户端
     */
    public void registerHandler(String eventName, e client) {
        // The client goes into the shared ClientManager instance, keyed by event name, and this
        // fragment keeps no reference to it.
        ClientManager.getInstance().putClient(eventName, client);
    }

    /**
     * 保存键值对
     */
    public void track(String key, String value) {
        // The pair goes into the shared KeyValueCache instance, and the fragment stores nothing
        // itself.
        KeyValueCache.getInstance().put(key, value);
    }

    @Override
    public String getPageName() {
        return null;
    }
}
