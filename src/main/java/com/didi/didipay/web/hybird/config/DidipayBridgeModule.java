package com.didi.didipay.web.hybird.config;

import com.didi.didipay.web.hybird.DidipayHybirdContainer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge module a pay page calls: the container registers named functions, and the page
 * calls them through {@link #callNativeFunction} with its arguments and a callback.
 */
public class DidipayBridgeModule {

    /**
     * A bridge function. The page's callback of the current call is set before invoke runs and
     * stays set for replies that come later.
     */
    public abstract static class BridgeFunction {
        private DidipayCallbackFunction callback;

        public abstract JSONObject invoke(JSONObject args);

        public DidipayCallbackFunction getCallback() {
            return callback;
        }

        void setCallback(DidipayCallbackFunction callback) {
            this.callback = callback;
        }
    }

    private final DidipayHybirdContainer container;
    private final Map<String, BridgeFunction> functions = new HashMap<>();

    public DidipayBridgeModule(DidipayHybirdContainer container) {
        this.container = container;
    }

    public void addFunction(String name, BridgeFunction function) {
        functions.put(name, function);
    }

    /** Runs the named function; an unknown name gives null. */
    public JSONObject callNativeFunction(String name, JSONObject args, DidipayCallbackFunction callback) {
        BridgeFunction function = functions.get(name);
        if (function == null) {
            return null;
        }
        function.setCallback(callback);
        return function.invoke(args);
    }
}
