// Stand-in for the mini-program container SDK: one running mini-app. It builds the JS modules registered
// through SecondPartyPlugin.b, dispatches a JS call to the method whose
// bridge annotation bears its name, holds the page stack and sends native events to the pages. It installs the
// mini-app's built-in bundle and opens its index page; in debug mode it shows the pages' uncaught script errors.
// Its own JS methods navigateTo / navigateBack open a page of the mini-app over the current one / close the top one.
package com.didi.dimina.container;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.bridge.a.c_2;
import com.didi.dimina.container.bridge.a.e;
import com.didi.dimina.container.bridge.api.BridgeMethod;
import com.didi.dimina.container.bridge.api.JsMethod;
import com.didi.dimina.container.page.Navigator;
import com.didi.dimina.container.secondparty.SecondPartyPlugin;
import com.didi.dimina.container.secondparty.route.RouteConfig;
import com.didi.dimina.container.util.CallbackUtil;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DMMina {
    private final FragmentActivity activity;
    private final String appId;
    private final DMConfig config;
    private final Container container;
    private final Messenger messenger = new Messenger(this);
    private final List<Object> modules = new ArrayList<>();
    private final Map<String, Object[]> methods = new LinkedHashMap<>();
    private boolean destroyed;

    public DMMina(FragmentActivity activity, RouteConfig route) {
        this(activity, route, new DMConfig());
    }

    /** Runs the mini-app with the config the host prepared. */
    public DMMina(FragmentActivity activity, RouteConfig route, DMConfig config) {
        this.activity = activity;
        this.config = config;
        this.appId = route == null ? null : route.getAppId();
        this.container = new Container(new Navigator(this, 1));
        addModule(new Navigation());
        for (Class<?> type : SecondPartyPlugin.getModules()) {
            try {
                addModule(type.getConstructor(DMMina.class).newInstance(this));
            } catch (Exception ignored) {
            }
        }
        // In debug mode the container shows the pages' uncaught script errors in its error popup.
        if (SecondPartyPlugin.getConfig() != null && SecondPartyPlugin.getConfig().isDebug()) {
            com.didi.dimina.container.debug.uncaught.error.UncaughtErrorPopup.INSTANCE.init(activity);
        }
        com.didi.dimina.container.bundle.a_2.a().install(this);
        container.getNavigator().openPage("file://" + com.didi.dimina.container.bundle.a_2.a().a(this, "app", "pages/index/index.html"));
    }

    private void addModule(Object module) {
        modules.add(module);
        for (Method method : module.getClass().getMethods()) {
            String name = null;
            if (method.isAnnotationPresent(e.class)) {
                name = method.getAnnotation(e.class).a();
            } else if (method.isAnnotationPresent(BridgeMethod.class)) {
                name = method.getAnnotation(BridgeMethod.class).name();
            } else if (method.isAnnotationPresent(JsMethod.class)) {
                name = method.getAnnotation(JsMethod.class).value();
            }
            if (name != null) {
                methods.put(name, new Object[]{module, method});
            }
        }
    }

    /** Calls the JS method `name` with its parameters; false when no module has it. */
    public boolean invoke(String name, JSONObject params, c_2 callback) {
        Object[] target = methods.get(name);
        if (target == null || destroyed) {
            return false;
        }
        Method method = (Method) target[1];
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (JSONObject.class.equals(types[i])) {
                args[i] = params;
            } else if (c_2.class.isAssignableFrom(types[i])) {
                args[i] = callback == null || types[i].isInstance(callback) ? callback : adapt(types[i], callback);
            }
        }
        try {
            method.invoke(target[0], args);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getCause() != null ? ex.getCause() : ex);
        }
        return true;
    }

    /** The container's own page calls, through its navigator. */
    public class Navigation {
        /** Opens the mini-app's page {"url":"/pages/a/b?query"} (its file pages/a/b.html) over the current one. */
        @e(a = "navigateTo")
        public void navigateTo(JSONObject params, c_2 callback) {
            String url = params.optString("url");
            String path = url.split("\\?", 2)[0];
            container.getNavigator().openPage("file://" + com.didi.dimina.container.bundle.a_2.a()
                    .a(DMMina.this, "app", path + ".html") + url.substring(path.length()));
            CallbackUtil.invokeSuccess(callback);
        }

        /** Closes the top page; the mini-app's first page stays. */
        @e(a = "navigateBack")
        public void navigateBack(JSONObject params, c_2 callback) {
            if (container.getNavigator().navigateBack()) {
                CallbackUtil.invokeSuccess(callback);
            } else {
                CallbackUtil.invokeFail("no page to go back to", callback);
            }
        }
    }

    private static Object adapt(Class<?> type, c_2 callback) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            if ("onCallBack".equals(m.getName())) {
                callback.onCallBack((Object[]) a[0]);
                return null;
            }
            if ("equals".equals(m.getName())) {
                return proxy == a[0];
            }
            return "hashCode".equals(m.getName()) ? System.identityHashCode(proxy) : callback.toString();
        });
    }

    public List<Object> getModules() {
        return modules;
    }

    public String getAppId() {
        return appId;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /** Obfuscated twin of getActivity(). */
    public Activity n() {
        return getActivity();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The mini-app ends: its pages close with it. */
    public void destroy() {
        destroyed = true;
        container.getNavigator().closeAll();
    }

    public Container getContainer() {
        return container;
    }

    public DMConfig c() {
        return config;
    }

    public Messenger f() {
        return messenger;
    }

    /** The container's page host. */
    public static class Container {
        private final Navigator navigator;

        Container(Navigator navigator) {
            this.navigator = navigator;
        }

        public Navigator getNavigator() {
            return navigator;
        }
    }

    /** Receives what native code sends to the JS side. */
    public interface MessageListener {
        void onMessage(String event, JSONObject message);
    }

    /** Sends native events to the pages' JS (and to the listeners that watch them). */
    public static class Messenger {
        private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
        private final DMMina mina;

        Messenger(DMMina mina) {
            this.mina = mina;
        }

        public void addListener(MessageListener listener) {
            listeners.add(listener);
        }

        /** To the page of that web engine. */
        public void a(com.didi.dimina.container.webengine.a_2 engine, String event, JSONObject message) {
            deliver(engine, event, message);
        }

        /** To the page that is showing. */
        public void a(String event, JSONObject message) {
            com.didi.dimina.container.page.DMPage page = mina.getContainer().getNavigator().getCurrentPage();
            deliver(page == null ? null : page.getWebViewContainer().getWebView(), event, message);
        }

        private void deliver(Object engine, String event, JSONObject message) {
            if (engine instanceof com.didi.dimina.container.webengine.DMWebView) {
                ((com.didi.dimina.container.webengine.DMWebView) engine).sendEvent(event, message);
            }
            for (MessageListener listener : listeners) {
                listener.onMessage(event, message);
            }
        }
    }
}
