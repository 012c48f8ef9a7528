// Stand-in for the RPC library's service factory. newRpcService(type, baseUrl) returns a proxy of a
// service interface: each call is POSTed (when the method has the HTTP annotation
// net.rpc.http.a.e, else a GET) to baseUrl + @f path. @h parameters are form fields (query for a
// GET), an @a_2 parameter is a JSON body, @e interceptors run first; the answer is parsed with Gson
// into the callback's type argument (JSONObject and String as they are) and handed to the @k
// callback on the thread it names. getRpcClient(scheme) makes a client through the
// RpcClientFactory that ServiceRegistry lists.
package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.d;
import com.didichuxing.foundation.net.rpc.http.g;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RpcServiceFactory {
    private static final Gson GSON = new Gson();
    private static final com.didichuxing.foundation.a.g SERIALIZER = new com.didichuxing.foundation.a.g();

    private final Context context;

    public RpcServiceFactory(Context context) {
        this.context = context;
    }

    public Object getRpcClient(String scheme) {
        for (RpcClientFactory factory : loadServices(RpcClientFactory.class)) {
            for (String s : factory.getSchemes()) {
                if (s.equalsIgnoreCase(scheme)) {
                    return factory.newRpcClient(context);
                }
            }
        }
        return new HttpRpcClientFactory().newRpcClient(context);
    }

    @SuppressWarnings("unchecked")
    public <T extends k> T newRpcService(Class<T> type, String baseUrl) {
        final HttpRpcClient client = (HttpRpcClient) getRpcClient("https");
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new Handler2(client, baseUrl));
    }

    /** New instances of the implementations that ServiceRegistry lists for the type, in order. */
    @SuppressWarnings("unchecked")
    public static <S> List<S> loadServices(Class<S> type) {
        List<S> result = new ArrayList<>();
        Set<Class<? extends S>> classes;
        try {
            Class<?> registry = Class.forName("com.didichuxing.foundation.services.ServiceRegistry");
            classes = (Set<Class<? extends S>>) registry.getMethod("getImplementations", Class.class)
                    .invoke(null, type);
        } catch (Throwable e) {
            return result;
        }
        for (Class<? extends S> c : classes) {
            try {
                result.add(c.getDeclaredConstructor().newInstance());
            } catch (Throwable ignored) {
                // an implementation that can't be made is left out
            }
        }
        return result;
    }

    static String join(String baseUrl, String path) {
        if (path == null || path.isEmpty()) {
            return baseUrl;
        }
        if (path.startsWith("http://") || path.startsWith("https://") || baseUrl == null) {
            return path;
        }
        boolean a = baseUrl.endsWith("/");
        boolean b = path.startsWith("/");
        if (a && b) {
            return baseUrl + path.substring(1);
        }
        return a || b ? baseUrl + path : baseUrl + "/" + path;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final class Handler2 implements InvocationHandler {
        private final HttpRpcClient client;
        private final String baseUrl;

        Handler2(HttpRpcClient client, String baseUrl) {
            this.client = client;
            this.baseUrl = baseUrl;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "RpcService(" + baseUrl + ")";
                }
            }
            if (args == null) {
                args = new Object[0];
            }
            com.didichuxing.foundation.rpc.annotation.f path = method.getAnnotation(com.didichuxing.foundation.rpc.annotation.f.class);
            com.didichuxing.foundation.net.rpc.http.a.e post = method.getAnnotation(com.didichuxing.foundation.net.rpc.http.a.e.class);
            String url = join(baseUrl, path == null ? "" : path.a());

            Map<String, String> form = new LinkedHashMap<>();
            Object jsonBody = null;
            Map<String, Object> jsonFields = null;
            k.a_2<Object> callback = null;
            Type resultType = Object.class;
            ThreadType thread = ThreadType.MAIN;
            Annotation[][] annotations = method.getParameterAnnotations();
            Type[] types = method.getGenericParameterTypes();
            for (int i = 0; i < args.length; i++) {
                for (Annotation an : annotations[i]) {
                    if (an instanceof com.didichuxing.foundation.rpc.annotation.h) {
                        String name = ((com.didichuxing.foundation.rpc.annotation.h) an).a();
                        if (name.isEmpty()) {
                            if (args[i] != null) {
                                form.putAll(SERIALIZER.b(args[i]));
                            }
                        } else {
                            form.put(name, args[i] == null ? "" : SERIALIZER.c(GSON.toJsonTree(args[i])));
                        }
                    } else if (an instanceof com.didichuxing.foundation.rpc.annotation.a_2) {
                        String name = ((com.didichuxing.foundation.rpc.annotation.a_2) an).a();
                        if (name.isEmpty()) {
                            jsonBody = args[i];
                        } else {
                            if (jsonFields == null) {
                                jsonFields = new LinkedHashMap<>();
                            }
                            jsonFields.put(name, args[i]);
                        }
                    } else if (an instanceof com.didichuxing.foundation.rpc.annotation.k) {
                        thread = ((com.didichuxing.foundation.rpc.annotation.k) an).a();
                        callback = (k.a_2<Object>) args[i];
                        if (types[i] instanceof ParameterizedType) {
                            resultType = ((ParameterizedType) types[i]).getActualTypeArguments()[0];
                        }
                    }
                }
            }
            if (callback == null) {
                for (int i = args.length - 1; i >= 0; i--) {
                    if (args[i] instanceof k.a_2) {
                        callback = (k.a_2<Object>) args[i];
                        if (types[i] instanceof ParameterizedType) {
                            resultType = ((ParameterizedType) types[i]).getActualTypeArguments()[0];
                        }
                        break;
                    }
                }
            }

            String contentType = post != null && !post.a().isEmpty() ? post.a() : null;
            g.a_2 builder = new g.a_2();
            if (post != null && !post.b().isEmpty()) {
                for (String line : post.b().split("\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        builder.b(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
            }
            StringBuilder formText = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (formText.length() > 0) {
                    formText.append('&');
                }
                formText.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
            if (post == null) {
                String query = formText.toString();
                builder.c(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
            } else if (jsonBody != null || jsonFields != null) {
                Object body = jsonBody != null ? jsonBody : jsonFields;
                builder.a(url, com.didichuxing.foundation.net.http.e.a(
                        contentType != null ? contentType : "application/json; charset=utf-8", SERIALIZER.a(body)));
            } else {
                builder.a(url, com.didichuxing.foundation.net.http.e.a(
                        contentType != null ? contentType : "application/x-www-form-urlencoded", formText.toString()));
            }
            builder.a((Object) url);

            List<RpcInterceptor> extra = new ArrayList<>();
            com.didichuxing.foundation.rpc.annotation.e ints = method.getAnnotation(com.didichuxing.foundation.rpc.annotation.e.class);
            if (ints != null) {
                for (Class<? extends RpcInterceptor> c : ints.a()) {
                    extra.add(c.getDeclaredConstructor().newInstance());
                }
            }
            final k.a_2<Object> cb = callback;
            final Type target = resultType;
            final ThreadType where = thread;
            new d(client, builder.a(), Collections.unmodifiableList(extra)).a(new d.a_2<Object, com.didichuxing.foundation.net.rpc.http.h>() {
                @Override
                public void onSuccess(com.didichuxing.foundation.net.rpc.http.h response) {
                    Object result;
                    try {
                        if (response.f() < 200 || response.f() >= 300) {
                            throw new IOException("HTTP " + response.f() + " " + response.getReason());
                        }
                        result = parse(new com.didichuxing.foundation.a.k().b(response.d().b()), target);
                    } catch (Exception e) {
                        onFailure(null, e instanceof IOException ? (IOException) e : new IOException(e));
                        return;
                    }
                    deliver(where, () -> cb.a(result));
                }

                @Override
                public void onFailure(Object request, IOException e) {
                    deliver(where, () -> cb.a(e));
                }
            });
            return null;
        }
    }

    static Object parse(String text, Type type) throws Exception {
        if (type == JSONObject.class) {
            return new JSONObject(text);
        }
        if (type == JSONArray.class) {
            return new JSONArray(text);
        }
        if (type == String.class || type == Object.class) {
            return text;
        }
        return GSON.fromJson(text, type);
    }

    static void deliver(ThreadType thread, Runnable r) {
        if (thread == ThreadType.MAIN) {
            new Handler(Looper.getMainLooper()).post(r);
        } else {
            r.run();
        }
    }
}
