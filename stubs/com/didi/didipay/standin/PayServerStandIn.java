// Stand-in for the pay servers (the order/checkout service under /ddpay-api/orders and the
// user-center service under /usercenter/app), served over HTTP on 127.0.0.1. The app reaches it
// through the RPC stand-in's redirect setting (system property "foundation.rpc.redirect").
// It answers from what it is sent and from its own books: orders placed with addOrder (by the
// merchant side), the user's pay password, and an RSA key pair made at start for password
// encryption, the auth sessions it opened and the pay tokens it issued. An order placed with
// need_password "1" pays only with a token this server issued (password verify or auth notify),
// as signing fingerprint pay needs one; a pay-info request gets the order with the card, balance
// and coupon it chose applied, and a coupon list with the chosen coupon marked;
// one placed with face_check "1" only with a face session that was notified. Every order stays
// unpaid (user/query answers 511 "paying"); only code among the tests can report an order paid,
// by overriding isPaid; a pay request for a paid order is answered 201 with its result.
package com.didi.didipay.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public class PayServerStandIn implements AutoCloseable {

    /** One request as received: path and parameters (form fields or JSON body). */
    public static final class Request {
        public final String path;
        public final JSONObject params;
        public final Map<String, String> headers;

        Request(String path, JSONObject params, Map<String, String> headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }
    }

    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final Map<String, JSONObject> orders = Collections.synchronizedMap(new HashMap<>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger tokens = new AtomicInteger();
    /** Auth sessions opened by authenticate/apply, with their auth type. */
    private final Map<String, Integer> sessions = Collections.synchronizedMap(new HashMap<>());
    private final List<String> faceSessionsPassed = Collections.synchronizedList(new ArrayList<>());
    private final List<String> payTokens = Collections.synchronizedList(new ArrayList<>());
    /** One key pair for the life of the process, as a real server keeps its key between runs. */
    private static KeyPair keyPair;
    private volatile String payPassword;
    private volatile boolean biometricSigned;

    public PayServerStandIn() throws Exception {
        synchronized (PayServerStandIn.class) {
            if (keyPair == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Origin to give the RPC redirect setting, e.g. http://127.0.0.1:40123. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Places an order: its pay info (methods, discount, balance, extra_info, need_password...). */
    public void addOrder(String prepayId, JSONObject payInfo) {
        orders.put(prepayId, payInfo);
    }

    /** The user's pay password (null: none set). */
    public void setPayPassword(String password) {
        payPassword = password;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request whose path ends with the suffix, or null. */
    public Request last(String pathSuffix) {
        List<Request> list = requests();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).path.endsWith(pathSuffix)) {
                return list.get(i);
            }
        }
        return null;
    }

    /** Whether the order has been paid: never, here. */
    protected boolean isPaid(String prepayId) {
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject params;
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey().toLowerCase(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        JSONObject answer;
        try {
            params = parse(read(exchange.getRequestBody()), exchange.getRequestURI().getRawQuery());
            requests.add(new Request(path, params, headers));
            answer = route(path, params);
        } catch (Exception e) {
            answer = new JSONObject();
            try {
                answer.put("errno", 500).put("error_code", 500).put("errmsg", String.valueOf(e));
            } catch (Exception ignore) {
                // a put of plain values does not fail
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject route(String path, JSONObject p) throws Exception {
        if (path.endsWith("/user/query_optimal_discount")) {
            return payInfo(p);
        } else if (path.endsWith("/user/query_all_discounts")) {
            return discounts(p);
        } else if (path.endsWith("/user/unifiedpay")) {
            return unifiedPay(p);
        } else if (path.endsWith("/user/query")) {
            return query(p);
        } else if (path.endsWith("/pay/password/ctrl")) {
            return ok(new JSONObject().put("has_pay_password", payPassword != null)
                    .put("is_pay_password_locked", false).put("is_need_refresh_key", false)
                    .put("is_need_open_biometric_pay", !biometricSigned)
                    .put("set_password_url", url() + "/h5/set_password.html")
                    .put("forget_password_url", url() + "/h5/forget_password.html"));
        } else if (path.endsWith("/pay/password/get_enc_key")) {
            return ok(encKey());
        } else if (path.endsWith("/pay/password/verify")) {
            return verifyPassword(p);
        } else if (path.endsWith("/user/authenticate/apply")) {
            int scene = p.optInt("usage_scene");
            // face for the face scene; fingerprint for a pay once the user signed fingerprint pay
            int authType = scene == 26 ? 1 : scene == 30 && biometricSigned ? 2 : 5;
            String session = "s" + tokens.incrementAndGet();
            sessions.put(session, authType);
            return ok(new JSONObject().put("auth_type", authType).put("session_id", session)
                    .put("enc_key", encKey().toString()));
        } else if (path.endsWith("/user/auth/result/notify")) {
            Integer authType = sessions.remove(p.optString("session_id"));
            if (authType == null || authType != p.optInt("auth_type")) {
                return new JSONObject().put("errno", 40001).put("errmsg", "auth session invalid");
            }
            if (authType == 1) {
                faceSessionsPassed.add(p.optString("session_id"));
            }
            String token = "t" + tokens.incrementAndGet();
            payTokens.add(token);
            return ok(new JSONObject().put("token", token).put("pay_password_token", token));
        } else if (path.endsWith("/authenticate/sign_biometric_pay")) {
            if (!payTokens.contains(p.optString("token"))) {
                return new JSONObject().put("errno", 40002).put("errmsg", "pay password token invalid");
            }
            biometricSigned = true;
            return ok(new JSONObject());
        }
        return new JSONObject().put("errno", 404).put("error_code", 404).put("errmsg", "no such service " + path);
    }

    private JSONObject payInfo(JSONObject p) throws Exception {
        JSONObject order = orders.get(p.optString("prepay_id"));
        if (order == null) {
            return fail(404, "order not found");
        }
        JSONObject info = new JSONObject(order.toString());
        String details = p.optString("selected_detail");
        if (!details.isEmpty()) {
            JSONArray selected = new JSONArray(details);
            JSONArray cards = info.optJSONArray("bank_card_list");
            for (int i = 0; i < selected.length(); i++) {
                JSONObject detail = selected.getJSONObject(i);
                if (detail.has("card_id") && cards != null) {
                    for (int c = 0; c < cards.length(); c++) {
                        JSONObject card = cards.getJSONObject(c);
                        card.put("selected", detail.optString("card_id").equals(card.optString("card_id")) ? "1" : "0");
                    }
                }
                if ("1".equals(detail.optString("detail_type")) && info.has("balance_info")) {
                    info.getJSONObject("balance_info").put("selected", detail.optString("selected"));
                }
                if ("2".equals(detail.optString("detail_type"))) {
                    JSONObject coupon = coupon(order, detail.optString("unique_id"));
                    if (coupon != null) {
                        info.put("discount", coupon.put("selected", "1"));
                    }
                }
            }
        }
        return new JSONObject().put("error_code", 0).put("error_msg", "").put("data", info);
    }

    /** A copy of the order's coupon with that unique_id, or null. */
    private static JSONObject coupon(JSONObject order, String uniqueId) throws Exception {
        JSONArray all = order.optJSONArray("all_discounts");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (uniqueId.equals(all.getJSONObject(i).optString("unique_id"))) {
                return new JSONObject(all.getJSONObject(i).toString());
            }
        }
        return null;
    }

    /** The unique_id of the coupon (detail_type "2") that the request's selected details choose, or null. */
    private static String chosenCoupon(String details) throws Exception {
        JSONArray selected = new JSONArray(details.isEmpty() ? "[]" : details);
        for (int i = 0; i < selected.length(); i++) {
            if ("2".equals(selected.getJSONObject(i).optString("detail_type"))) {
                return selected.getJSONObject(i).optString("unique_id");
            }
        }
        return null;
    }

    private JSONObject discounts(JSONObject p) throws Exception {
        JSONObject order = orders.get(p.optString("prepay_id"));
        if (order == null) {
            return fail(404, "order not found");
        }
        JSONArray all = order.optJSONArray("all_discounts");
        all = all == null ? new JSONArray() : all;
        String chosen = chosenCoupon(p.optString("selected_detail"));
        int page = Math.max(1, p.optInt("page_num", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.length(), page * PAGE_SIZE); i++) {
            JSONObject coupon = new JSONObject(all.getJSONObject(i).toString());
            if (chosen != null) {
                coupon.put("selected", chosen.equals(coupon.optString("unique_id")) ? "1" : "0");
            }
            list.put(coupon);
        }
        String last = page * PAGE_SIZE >= all.length() ? "1" : "0";
        return new JSONObject().put("error_code", 0).put("data",
                new JSONObject().put("discount_list", list).put("is_last_page", last));
    }

    private JSONObject unifiedPay(JSONObject p) throws Exception {
        JSONObject order = orders.get(p.optString("prepay_id"));
        if (order == null) {
            return fail(404, "order not found");
        }
        if (p.optString("pay_type_detail").isEmpty()) {
            return fail(400, "pay_type_detail missing");
        }
        if ("1".equals(order.optString("need_password")) && !payTokens.contains(p.optString("pay_token"))) {
            return fail(800, "pay password required");
        }
        if ("1".equals(order.optString("face_check")) && !faceSessionsPassed.contains(p.optString("face_session_id"))) {
            return fail(917, "risky pay: face check required");
        }
        if (isPaid(p.optString("prepay_id"))) {
            return query(p).put("error_code", 201);
        }
        return new JSONObject().put("error_code", 0).put("error_msg", "accepted");
    }

    private JSONObject query(JSONObject p) throws Exception {
        String prepayId = p.optString("prepay_id");
        JSONObject order = orders.get(prepayId);
        if (order == null) {
            return fail(404, "order not found");
        }
        if (!isPaid(prepayId)) {
            return fail(511, "paying");
        }
        JSONObject extra = order.optJSONObject("extra_info");
        JSONObject result = new JSONObject()
                .put("pay_info", extra == null ? "" : extra.optString("pay_info"))
                .put("order_info", new JSONArray().put(new JSONObject().put("name", "order").put("value", prepayId)));
        return new JSONObject().put("error_code", 0).put("data", result);
    }

    private JSONObject verifyPassword(JSONObject p) throws Exception {
        if (payPassword == null) {
            return new JSONObject().put("errno", 30001).put("errmsg", "no pay password set");
        }
        String sent = p.optString("pay_password");
        if (p.optInt("enc_alg_type") == 1 && "k1".equals(p.optString("enc_key_id"))) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                sent = new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return new JSONObject().put("errno", 70009).put("errmsg", "密钥无效");
            }
        }
        if (!payPassword.equals(sent)) {
            return new JSONObject().put("errno", 30002).put("errmsg", "支付密码错误");
        }
        String token = "pt" + tokens.incrementAndGet();
        payTokens.add(token);
        return ok(new JSONObject().put("token", token).put("pay_password_token", token));
    }

    private static JSONObject encKey() throws Exception {
        return new JSONObject()
                .put("enc_key", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()))
                .put("enc_key_id", "k1").put("enc_alg_type", 1)
                .put("key_expire_time", String.valueOf(System.currentTimeMillis() + 3600_000L));
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("errno", 0).put("errmsg", "ok").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("error_code", code).put("error_msg", msg);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static JSONObject parse(String body, String query) throws Exception {
        JSONObject params = new JSONObject();
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            JSONObject json = new JSONObject(trimmed);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, json.get(key));
            }
        } else {
            form(trimmed, params);
        }
        if (query != null) {
            form(query, params);
        }
        return params;
    }

    private static void form(String text, JSONObject into) throws Exception {
        if (text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }
}
