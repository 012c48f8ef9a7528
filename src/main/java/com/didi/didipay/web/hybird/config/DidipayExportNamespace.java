/*
 * Indexes a class's public methods by simple name at construction, so page script can list them
 * through getExportMethodNames and look one up with getTargetMethod.
 */
package com.didi.didipay.web.hybird.config;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A class exported to page script under a name: its public methods, callable by name.
 */
public class DidipayExportNamespace {

    private final String name;
    private final Class exportClass;
    private final Map<String, Method> methods = new HashMap<>();

    public DidipayExportNamespace(String name, Class exportClass) {
        this.name = name;
        this.exportClass = exportClass;
        // getMethods also returns inherited public methods. Methods declared on Object are
        // dropped, and for overloads the one seen last wins, which is not a fixed choice.
        for (Method method : exportClass.getMethods()) {
            if (method.getDeclaringClass() != Object.class && Modifier.isPublic(method.getModifiers())) {
                methods.put(method.getName(), method);
            }
        }
    }

    public Class getExportClass() {
        return exportClass;
    }

    /**
     * An unknown name gives null.
     */
    public Method getTargetMethod(String methodName) {
        return methods.get(methodName);
    }

    public String getExportModuleName() {
        return name;
    }

    public JSONArray getExportMethodNames() {
        JSONArray array = new JSONArray();
        // HashMap order is not fixed, so the names come out in no set order.
        for (String method : methods.keySet()) {
            array.put(method);
        }
        return array;
    }
}
