/*
 * Routes calls from page JavaScript, sent as JSON text, to native methods registered by namespace
 * in a static map. handleInvokeFromAncientJS parses the method name, types and args and pads
 * missing argument slots. invokeNativeMethod then finds the namespace and method.
 * executeTargetMethod converts the JSON args, turns callback ids into DidipayAncientCallbackToJS
 * objects, and invokes the method statically or on an instance supplied by the web view. The
 * result is packed as a {"code", "result"} JSON string. A namespace is only reachable after export
 * has registered it, and handleInvokeFromAncientJS always looks up EXPORT_NAME.
 */
package com.didi.didipay.web.hybird.config;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.didipay.pay.util.Logger;
import com.didi.didipay.web.hybird.DidipayWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js bridge 适配
 */
@Keep
public class DidipayJSBridgeAdapter {

    /**
     * The map is static, so namespaces registered through export are seen by every adapter
     * instance.
     */
    private static final Map<String, DidipayExportNamespace> sNameSpaceMap = new HashMap<>();
    private DidipayWebView mWebView;
    //导出命名空间 didipay_DidiBridgeAdapter
    public static final String EXPORT_NAME = "didipay_DidiBridgeAdapter";

    public DidipayJSBridgeAdapter(DidipayWebView wv) {
        this.mWebView = wv;
    }

    /**
     * Registering a name that is already present replaces the earlier namespace.
     */
    public static void export(String name, Class clazz) {
        sNameSpaceMap.put(name, new DidipayExportNamespace(name, clazz));
    }

    /*以下为 js-api mapping*/
    public String handleInvokeFromAncientJS(String callData) {
        // Null or empty input is answered with code 500 before any parsing.
        if (TextUtils.isEmpty(callData)) {
            return packReturnResultOfAncientJS(500, "call data empty");
        }

        try {
            JSONObject data = new JSONObject(callData);
            // A missing "method", "types" or "args" key throws JSONException, which is caught
            // below and answered with code 500.
            String method = data.getString("method");
            JSONArray types = data.getJSONArray("types");
            JSONArray args = data.getJSONArray("args");

            // 兼容逻辑 ---------------- START
            if (types.length() == 1) {
                types.put("object");
                args.put(new JSONObject()); // {}
            }
            if (types.length() == 2) {
                types.put("function");
                args.put(0);
            }
            // 第二个参数以字符串传入时，转换为 JSONObject（空字符串转为 {}）。
            if (types.length() >= 2 && types.optString(1).equals("string")) {
                String json = args.getString(1);
                args.put(1, TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json));
            }

            // 兼容逻辑 ---------------- END

            Object resp = invokeNativeMethod(EXPORT_NAME, method, args);

            // resp is null both when the method returns nothing and when the namespace or method
            // is not found; both cases are sent as code 200 with result null.
            return packReturnResultOfAncientJS(200, resp);
        } catch (JSONException e) {
            // Wrapped exceptions report their cause's message, so the error text comes from the
            // native method that threw rather than from the reflection wrapper.
            return packReturnResultOfAncientJS(500,
                    "method execute error:" + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
        } catch (RuntimeException e) {
            return packReturnResultOfAncientJS(500,
                    "method execute error:" + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
        }
    }

    /**
     * Actually calling native method here.
     */
    public Object invokeNativeMethod(String namespaceName, String methodName, JSONArray args) {
        Object result = null;
        DidipayExportNamespace namespace = sNameSpaceMap.get(namespaceName);
        if (namespace != null) {
            Class namespaceClass = namespace.getExportClass();
            Method methodMayNull = namespace.getTargetMethod(methodName);
            if (methodMayNull != null) {
                result = executeTargetMethod(namespaceClass, methodMayNull, args);
            } else {
                // 400 is logged when the namespace has no method by this name; 403 is logged when
                // the namespace itself was never exported.
                Logger.logError("invokeNativeMethod err 400 ");
            }
        } else {
            Logger.logError("invokeNativeMethod err 403");
        }

        return result;
    }

    /**
     * Invoke method from java.lang.reflect.Method safely.
     */
    private Object executeTargetMethod(Class namespaceClass, Method targetMethod, JSONArray args) {
        Object result = null;

        // There is one entry per JSON arg. Method.invoke needs this count to match the parameter
        // count; if it does not, the call fails and ends as code 500.
        Object[] argsForInvoke = getArgsForNative(args);

        Class[] paramTypes = targetMethod.getParameterTypes();
        int length = paramTypes.length;
        for (int i = 0; i < length; i++) {
            Class curType = paramTypes[i];
            if (curType.isInterface()) {
                // Only parameters declared exactly as DidipayCallbackFunction are replaced. The
                // argument in that position must be an Integer callback id, such as the 0 added by
                // the padding.
                if (curType == DidipayCallbackFunction.class) {
                    Integer callBackId = (Integer) argsForInvoke[i];
                    DidipayAncientCallbackToJS js = new DidipayAncientCallbackToJS(mWebView, callBackId);
                    argsForInvoke[i] = js;
                }
            }
        }

        boolean isStaticMethod = Modifier.isStatic(targetMethod.getModifiers());
        try {
            if (isStaticMethod) {
                // Method.invoke ignores the receiver for static methods, so passing the Class
                // object has no effect.
                result = targetMethod.invoke(namespaceClass, argsForInvoke);
            } else {
                Object instance = mWebView.getExportModuleInstance(namespaceClass);
                result = targetMethod.invoke(instance, argsForInvoke);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // For InvocationTargetException the cause is the exception thrown by the target
            // method, and that cause is what gets rethrown.
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }

        return result;
    }

    /**
     * Get Capable objects for invoking from java.lang.reflect.Method
     */
    private Object[] getArgsForNative(JSONArray args) {
        List<Object> result = new ArrayList<>();

        try {
            int length = args.length();
            for (int i = 0; i < length; i++) {
                Object object = args.get(i);
                // JSONObject.NULL is turned into a Java null so the reflected method receives a
                // real null.
                if (object == JSONObject.NULL) {
                    result.add(null);
                } else {
                    result.add(object);
                }
            }
        } catch (JSONException e) {
            // If reading fails, the arguments collected so far are still returned.
            e.printStackTrace();
        }
        return result.toArray();
    }

    /**
     * Format the valid string for returning back.
     */
    private String packReturnResultOfAncientJS(int code, Object result) {
        // Numbers are inserted unquoted. Strings and JSONObjects are inserted as quoted JSON
        // strings, so an object reaches JS as text. For example, code 200 with "ok" gives {"code":
        // 200, "result": "ok"}.
        String resultStr;
        if (result == null) {
            resultStr = "null";
        } else if (result instanceof Number) { //WARN: NaN 和 Infinity
            resultStr = String.valueOf(result);
        } else if (result instanceof String) {
            resultStr = JSONObject.quote((String) result);
        } else if (result instanceof JSONObject) {
            resultStr = JSONObject.quote(result.toString());
        } else { //WARN: fallback to string.
            resultStr = JSONObject.quote(result.toString());
        }
        return String.format("{\"code\": %d, \"result\": %s}", code, resultStr);
    }



    /*以下为 old-js-api mapping*/
    public void handleInvokeOfPreviousJS(JSONObject previousJsApi) {
        if (previousJsApi != null) {
            String cmd = previousJsApi.optString("cmd");
            JSONObject params = previousJsApi.optJSONObject("params");
            // An empty params object is treated the same as having no params.
            if (params != null && "{}".equals(params.toString())) {
                params = null;
            }
            String translate_id = previousJsApi.optString("id");
            // If the message has no callback name, "didi.bridge._callback" is used.
            String translate_js_cb = previousJsApi.optString("callback", "didi.bridge._callback");

            JSONArray translated_args = new JSONArray().put(cmd).put(params).put(translate_js_cb);
        }
    }

    /**
     * Get the array of exported module info.
     */
    public JSONArray getExportModules() {
        // There is one entry per registered namespace; HashMap gives no fixed order.
        Collection<DidipayExportNamespace> namespaces = sNameSpaceMap.values();

        JSONArray array = new JSONArray();
        for (DidipayExportNamespace ens : namespaces) {
            JSONObject js = new JSONObject();
            try {
                js.put("module", ens.getExportModuleName());
                js.put("methods", ens.getExportMethodNames());

            } catch (JSONException e) {
                // If a put fails, the partly filled object is still added to the array.
                e.printStackTrace();
            }

            array.put(js);
        }

        return array;
    }

    /**
     * Returns null for a module name that was never exported.
     */
    public DidipayExportNamespace getExportModule(String moduleName) {
        return sNameSpaceMap.get(moduleName);
    }

}
