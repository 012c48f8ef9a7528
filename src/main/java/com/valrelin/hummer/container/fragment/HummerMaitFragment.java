/*
 * Hosts one page, described by an MFEMaitNavPage, in a fragment and renders it with
 * MFEHummerMaitView. onCreateView initializes the engine and inflates the base layout only once,
 * and onViewCreated reads the page from the arguments, adds the view to the root container and
 * starts loading. Calls meant for the host go to the activity when it is alive and implements the
 * matching interface, with empty or null defaults otherwise. The activity is kept in
 * HummerPageManager from attach to detach. The default registrations add h to the set
 * HummerFragment uses.
 */
package com.valrelin.hummer.container.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hummer.bridges.f;
import com.didi.hummer.bridges.g;
import com.didi.hummer.bridges.h;
import com.valrelin.function.container.BaseContainerFragment;
import com.valrelin.hummer.R;
import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.host.HummerConfigProvider;
import com.valrelin.hummer.host.HummerRegisterProvider;
import com.valrelin.hummer.host.HummerRenderListener;
import com.valrelin.hummer.util.ActivityUtils;
import com.valrelin.hummer.util.HummerInitializer;
import com.valrelin.hummer.util.HummerPageManager;
import com.valrelin.hummer.view.MFEHummerMaitView;

public class HummerMaitFragment extends BaseContainerFragment implements HummerConfigProvider, HummerRenderListener, HummerRegisterProvider {

    private View baseView;
    /**
     * Null until onViewCreated finds a page, and stays null after a parameter error, so every
     * render forward checks it first.
     */
    protected MFEHummerMaitView hummerView;
    protected ViewGroup hummerContainer;//hummerView的容器

    /**
     * Stores the page under the "mfe_navpage" key that onViewCreated reads. A fragment built any
     * other way reports "page is null".
     */
    public static HummerMaitFragment newInstance(MFEMaitNavPage page) {
        Bundle args = new Bundle();
        args.putSerializable("mfe_navpage", page);
        HummerMaitFragment fragment = new HummerMaitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Makes the host activity visible to closePage through HummerPageManager.
        HummerPageManager.getInstance().addActivity(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the entry added in onAttach.
        HummerPageManager.getInstance().removeActivity(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == baseView) {
            // Happens only on the first view creation, and a null config from an absent or
            // non-provider activity selects the engine's default setup.
            HummerInitializer.initHummer(getActivity(), getHummderConfig());
            // No parent is given, and the returned view is reused whenever the view is recreated.
            baseView = inflater.inflate(R.layout.mfe_fragment_hummer_base, null);
        }
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached base view still holds the page view loaded for this fragment instance.
        if (hummerView != null) {
            return;
        }
        // A missing page reaches onParamError and leaves hummerView null, so no render calls
        // follow.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("mfe_navpage") != null) {
            MFEMaitNavPage page = (MFEMaitNavPage) bundle.getSerializable("mfe_navpage");
            hummerView = new MFEHummerMaitView(getActivity());
            hummerContainer = (ViewGroup) baseView.findViewById(R.id.mfe_fragment_hummer_root);
            hummerContainer.addView(hummerView);
            hummerContainer.setFocusable(true);
            hummerContainer.setFocusableInTouchMode(true);
            // The fragment acts as config provider, render listener and register provider, so the
            // view's callbacks pass through the delegating methods below.
            hummerView.loadPage(page, this, this, this);
        } else {
            onParamError(new RuntimeException("page is null"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when a page view with a render object exists.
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

    @Override
    public String getNamespace() {
        // Falls back to the empty string when no live provider activity exists.
        return ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerConfigProvider) ? ((HummerConfigProvider) getActivity()).getNamespace() : "";
    }

    @Override
    public com.didi.hummer.devtools.a_2 getDevToolsConfig() {
        return ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerConfigProvider) ? ((HummerConfigProvider) getActivity()).getDevToolsConfig() : null;
    }

    @Override
    public com.didi.hummer.b_2 getHummderConfig() {
        // A null result makes onCreateView initialize the engine without a config.
        return ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerConfigProvider) ? ((HummerConfigProvider) getActivity()).getHummderConfig() : null;
    }

    @Override
    public void onParamError(Exception e) {
        // This and the render callbacks below are dropped when the activity is finishing,
        // destroyed, detached or not a listener.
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
        // A register-provider activity takes over registration completely. Otherwise f, g, h and
        // b_2 are applied to the context.
        if (ActivityUtils.isActivityAlive(getActivity()) && (getActivity() instanceof HummerRegisterProvider)) {
            ((HummerRegisterProvider) getActivity()).initHummerRegister(hummerContext);
        } else {
            f.a(hummerContext);
            g.a(hummerContext);
            h.a(hummerContext);
            com.didi.hummer.c.b_2.a(hummerContext);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

}
