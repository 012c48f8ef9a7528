package com.didi.unifylogin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** Test helpers: recording fake pages, the login server's answers on 127.0.0.1, a clean state. */
public final class LoginTestSupport {
    private LoginTestSupport() {
    }

    /** Puts the login part's settings back to their defaults. */
    public static void reset() {
        LoginConfig.setCellEncrypt(false);
        LoginConfig.setPasswordEncrypt(false);
        LoginConfig.setPolicyIds(-1, -1);
        LoginConfig.setSupportOneKeyLogin(false);
        LoginConfig.setCustomKeyboardEnabled(false);
        LoginConfig.setCodeLoginEnabled(true);
        LoginConfig.setSignUpEnabled(false);
        LoginConfig.setRecommendOneKeyLoginFirst(false);
        LoginConfig.setDeleteWarnings(null);
        LoginListenerRegistry.setPhoneListener(null);
        LoginListenerRegistry.setVerifyCodeListener(null);
        LoginListenerRegistry.setWhatsAppListener(null);
        ThirdPartyLoginHelper.setChannels(Collections.emptyList());
        ThirdPartyLoginHelper.setOneKeyInfo(null);
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** A page of the given type that records each call and answers getters from name/value pairs. */
    @SuppressWarnings("unchecked")
    public static <T> T fake(Class<T> type, Object... answers) {
        Fake fake = new Fake();
        for (int i = 0; i < answers.length; i += 2) {
            fake.answers.put((String) answers[i], answers[i + 1]);
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, fake);
    }

    public static List<Object[]> calls(Object fake, String method) {
        List<Object[]> result = new ArrayList<>();
        for (Object[] call : ((Fake) Proxy.getInvocationHandler(fake)).calls) {
            if (call[0].equals(method)) {
                result.add((Object[]) call[1]);
            }
        }
        return result;
    }

    private static final class Fake implements InvocationHandler {
        final Map<String, Object> answers = new HashMap<>();
        final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "fake";
                default:
                    break;
            }
            calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
            if (answers.containsKey(method.getName())) {
                return answers.get(method.getName());
            }
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            }
            if (r == int.class) {
                return 0;
            }
            return null;
        }
    }

    /** Answers each login call with the JSON a test sets, and keeps the bodies it was sent. */
    public static final class LoginServer implements AutoCloseable {
        private final HttpServer server;
        private final Map<String, String> answers = new ConcurrentHashMap<>();
        private final Map<String, List<JsonObject>> requests = new ConcurrentHashMap<>();

        public LoginServer() throws Exception {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                String path = ex.getRequestURI().getPath();
                String call = path.substring(path.lastIndexOf('/') + 1);
                try (InputStream in = ex.getRequestBody()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    String body = bytes.toString(StandardCharsets.UTF_8);
                    requests.computeIfAbsent(call, c -> Collections.synchronizedList(new ArrayList<>()))
                            .add(body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
                }
                String answer = answers.get(call);
                byte[] out = (answer == null ? "{\"errno\":404,\"error\":\"no answer\"}" : answer)
                        .getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            server.start();
            System.setProperty("unifylogin.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }

        public LoginServer answer(String call, String json) {
            answers.put(call, json);
            return this;
        }

        public List<JsonObject> requests(String call) {
            List<JsonObject> list = requests.get(call);
            return list == null ? Collections.emptyList() : new ArrayList<>(list);
        }

        @Override
        public void close() {
            System.clearProperty("unifylogin.baseUrl");
            server.stop(0);
        }
    }
}
