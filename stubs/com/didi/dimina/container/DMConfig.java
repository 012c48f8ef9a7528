// Stand-in for the mini-program container SDK: the per-container configuration.
package com.didi.dimina.container;

import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DMConfig {
    private final LaunchConfig launchConfig = new LaunchConfig();
    private final UIConfig uiConfig = new UIConfig();

    public LaunchConfig b() {
        return launchConfig;
    }

    public UIConfig e() {
        return uiConfig;
    }

    /** Launch settings: the blank-screen check and the bundle being run. */
    public static class LaunchConfig {
        private b_2 blankScreenConfig;
        private Object bundle;

        public LaunchConfig a(b_2 config) {
            this.blankScreenConfig = config;
            return this;
        }

        public b_2 getBlankScreenConfig() {
            return blankScreenConfig;
        }

        public LaunchConfig setBundle(Object bundle) {
            this.bundle = bundle;
            return this;
        }

        /** The bundle of the running app (a bundle.c_2 for a sub-package), or null. */
        public Object o() {
            return bundle;
        }
    }

    /** UI settings: the factory of custom map callout views. */
    public static class UIConfig {
        private CalloutViewFactory calloutViewFactory = new CalloutViewFactory();

        public CalloutViewFactory b() {
            return calloutViewFactory;
        }

        public UIConfig setCalloutViewFactory(CalloutViewFactory factory) {
            this.calloutViewFactory = factory;
            return this;
        }
    }

    /** Builds a custom callout view; null keeps the default one. */
    public static class CalloutViewFactory {
        public View a(JSONObject callout) {
            return null;
        }
    }

    /** Decides whether a page URL is checked. */
    public interface UrlFilter {
        boolean a(String url);
    }

    /** Blank-screen check settings. */
    public static class b_2 {
        public int[] policies = new int[0];
        public double sampleRate;
        public int horizontalCount;
        public int verticalCount;
        public List<String> skeletonPaths = new ArrayList<>();
        public UrlFilter urlFilter;

        public b_2 a(int[] policies) {
            this.policies = policies;
            return this;
        }

        public b_2 a(double rate) {
            this.sampleRate = rate;
            return this;
        }

        public b_2 b(int horizontalCount) {
            this.horizontalCount = horizontalCount;
            return this;
        }

        public b_2 a(int verticalCount) {
            this.verticalCount = verticalCount;
            return this;
        }

        public b_2 a(List<String> skeletonPaths) {
            this.skeletonPaths = skeletonPaths;
            return this;
        }

        public b_2 a(UrlFilter filter) {
            this.urlFilter = filter;
            return this;
        }
    }
}
