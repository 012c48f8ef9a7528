// Stand-in for the sign-in (passport) server, served over HTTP on 127.0.0.1. A sign-in service is
// not rebuilt: this one lets the login pages run. Point the login settings at url() (the system
// property "unifylogin.baseUrl", or NetSettings.apply). It answers the passport/login/v5 calls
// from its own books: the accounts (cell, password, names, ID number, email, roles and login type,
// linked third-party channels, the checks a cell change asks for), the last code sent to each
// number (codeSentTo reads it, as the phone would; a sign-in code asked for by email goes to the
// account's email), the tickets, email tickets and verify sessions
// it issued, the captcha pending for each cell (drawn as a PNG; captchaFor reads it). A code is
// sent when an answer leads to a code page (the gatekeeper, a cell change, a face sign-in that
// falls back to a code, an account deletion, a person verification); a call that needs a code and
// comes with none, or for a number with none pending, sends one and answers 41019. A wrong
// password makes the next password sign-in of the account wait for a passed captcha (41002).
package com.didi.unifylogin.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class LoginServerStandIn implements AutoCloseable {

    /** One account of the server's books; its fields are the account's state. */
    public static final class Account {
        public final long uid;
        public String cell;
        public String password;
        public String name;
        public String idNo;
        public String email;
        /** A code sign-in must also prove the account's email (41012). */
        public boolean emailCheck;
        /** How the gatekeeper routes it: 1 code, 2 password, 4 or 8 face. */
        public int loginType = 1;
        /** Its role ids; more than one lets the user choose. */
        public List<Integer> roles = new ArrayList<>(Collections.singletonList(1));
        public boolean special;
        /** A cell change needs the real-name certification first (41033). */
        public boolean certifyRequired;
        /** A cell change needs the name and ID number (41076). */
        public boolean identityRequired;
        /** A cell change needs a verification of the person (41030). */
        public boolean personVerify;
        /** When the cell last changed: another change within 30 days is confirmed first (41017). */
        public long cellChangedAt;
        /** Why the account can't be deleted; empty when it can. */
        public List<String> deleteBlockers = new ArrayList<>();
        /** Third-party channel to whether it is linked now. */
        public final Map<String, Boolean> links = new LinkedHashMap<>();
        public final Map<String, Integer> bizStatus = new LinkedHashMap<>();
        /** The name and ID number were checked (checkUserIdentity). */
        public boolean identityChecked;
        int wrongPasswords;
        /** After a wrong password, the next sign-in by password waits for a passed captcha (41002). */
        boolean captchaRequired;

        Account(long uid, String cell) {
            this.uid = uid;
            this.cell = cell;
        }
    }

    private static final long MONTH = 30L * 24 * 3600 * 1000;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private final List<Account> accounts = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, Account> tickets = new ConcurrentHashMap<>();
    private final Map<String, Account> emailTickets = new ConcurrentHashMap<>();
    /** Face and person-verification sessions, with the tries a person verification has left. */
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessionTries = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> requests = new ConcurrentHashMap<>();
    /** The sign-in ways it issues (getLoginType), first the recommended one; the app keeps them as its allowed channels. */
    public final List<String> loginTypes = new ArrayList<>(Arrays.asList("code", "password", "wechat"));
    /** The navigation ids it hands out (getNavIdList). */
    public final List<String> navIds = new ArrayList<>();
    /** A promotion offered to a new email without a promo code, or null. */
    public volatile String promotion;

    public LoginServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the login settings, e.g. http://127.0.0.1:40123/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public Account addAccount(String cell) {
        Account account = new Account(ids.incrementAndGet(), cell);
        accounts.add(account);
        return account;
    }

    public Account account(String cell) {
        synchronized (accounts) {
            for (Account a : accounts) {
                if (cell != null && cell.equals(a.cell)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The last code sent to the number (or to the email, for a code asked for by email), or null. */
    public String codeSentTo(String cell) {
        return codes.get(cell);
    }

    /** The captcha pending for the cell (its image's text), or null. */
    public String captchaFor(String cell) {
        return captchas.get(cell);
    }

    /** The bodies of the calls received under the name, in order. */
    public List<JsonObject> requests(String call) {
        List<JsonObject> list = requests.get(call);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String call = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject p = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                p.addProperty(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        requests.computeIfAbsent(call, c -> Collections.synchronizedList(new ArrayList<>())).add(p);
        JsonObject answer;
        synchronized (this) {
            answer = route(call, p);
        }
        byte[] out = (answer == null ? "certified" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject route(String call, JsonObject p) {
        Account byTicket = tickets.get(s(p, "ticket"));
        switch (call) {
            case "gateKeeper":
                return gateKeeper(s(p, "cell"));
            case "signInByCode":
                return signInByCode(p);
            case "signInByPassword":
                return signInByPassword(account(s(p, "cell")), s(p, "password"));
            case "signInByFace":
                return signInByFace(p);
            case "getCaptcha": {
                String captcha = String.format(Locale.ROOT, "%04d", random.nextInt(10_000));
                captchas.put(s(p, "cell"), captcha);
                JsonObject answer = ok();
                answer.addProperty("captchaImage", Base64.getEncoder().encodeToString(png(captcha)));
                return answer;
            }
            case "verifyCaptcha": {
                String pending = captchas.remove(s(p, "cell"));
                if (pending == null || !pending.equals(s(p, "captcha"))) {
                    return fail(40101, "Wrong captcha");
                }
                Account a = account(s(p, "cell"));
                if (a != null) {
                    a.captchaRequired = false;
                }
                return ok();
            }
            case "checkUserIdentity":
                return checkIdentity(account(s(p, "cell")), p);
            case "getIdentity":
                return account(s(p, "cell")) == null ? fail(40001, "No account for this number") : ok();
            case "signInByIdentity": {
                Account a = account(s(p, "cell"));
                return a == null ? fail(40001, "No account for this number")
                        : a.identityChecked ? signIn(a, 0) : fail(41010, "Check the identity first");
            }
            case "forgetPassword":
                return forgetPassword(p);
            case "setPassword":
                if (byTicket == null) {
                    return fail(40003, "Please sign in");
                }
                byTicket.password = s(p, "newPassword");
                return ok();
            case "verifyCode": {
                JsonObject wrong = checkCode(s(p, "cell"), s(p, "code"));
                if (wrong != null) {
                    return wrong;
                }
                codes.remove(s(p, "cell"));
                JsonObject answer = ok();
                answer.addProperty("access_token", token("k"));
                return answer;
            }
            case "setCell":
                return setCell(byTicket, p);
            case "verifyPersonInfo":
                return verifyPerson(p);
            case "deleteAccount":
                return deleteAccount(byTicket, s(p, "code"));
            case "getAuthList":
                return authList(byTicket);
            case "controlAuth":
                return controlAuth(byTicket, p);
            case "setEmail":
                return setEmail(emailTickets.get(s(p, "ticket")), s(p, "newEmail"), s(p, "promoCode"));
            case "resetEmail": {
                if (byTicket == null) {
                    return fail(40003, "Please sign in");
                }
                JsonObject wrong = checkCode(byTicket.cell, s(p, "code"));
                if (wrong != null) {
                    return wrong;
                }
                codes.remove(byTicket.cell);
                byTicket.email = s(p, "newEmail");
                JsonObject answer = ok();
                answer.addProperty("email", byTicket.email);
                return answer;
            }
            case "signOff":
                tickets.remove(s(p, "ticket"));
                return ok();
            case "getLoginType": {
                JsonObject answer = ok();
                answer.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                answer.add("login_type_list", new Gson().toJsonTree(loginTypes));
                return answer;
            }
            case "getNavIdList": {
                JsonObject answer = ok();
                answer.add("app_data", new Gson().toJsonTree(navIds));
                return answer;
            }
            case "getAllBizStatus": {
                if (byTicket == null) {
                    return fail(40003, "Please sign in");
                }
                JsonObject answer = ok();
                answer.add("status", new Gson().toJsonTree(byTicket.bizStatus));
                return answer;
            }
            case "getCountryList":
                return ok();
            case "certify": {
                Account a = tickets.get(s(p, "token"));
                if (a != null) {
                    a.certifyRequired = false;
                }
                return null;
            }
            default:
                return fail(404, "No such call: " + call);
        }
    }

    private JsonObject gateKeeper(String cell) {
        if (!isCell(cell)) {
            return fail(40001, "Please enter a valid phone number");
        }
        Account a = account(cell);
        JsonObject answer = ok();
        JsonArray roles = new JsonArray();
        for (int id : a == null ? Collections.singletonList(1) : a.roles) {
            JsonObject role = new JsonObject();
            role.addProperty("id", id);
            role.addProperty("login_type", a == null ? 1 : a.loginType);
            role.addProperty("text", "Role " + id);
            roles.add(role);
        }
        answer.add("roles", roles);
        answer.addProperty("usertype", a == null ? 1 : 0);
        if (a != null && a.email != null) {
            answer.addProperty("email", a.email.replaceAll("(?<=.).(?=[^@]*@)", "*"));
        }
        sendCode(cell);
        return answer;
    }

    private JsonObject signInByCode(JsonObject p) {
        String cell = s(p, "cell");
        Account a = account(cell);
        // A code asked for by email (code type 3) goes to the account's email.
        String to = a != null && a.email != null && "3".equals(s(p, "codeType")) ? a.email : cell;
        JsonObject wrong = checkCode(to, s(p, "code"));
        if (wrong != null) {
            return wrong;
        }
        int userType = 0;
        if (a == null) {
            a = addAccount(cell);
            userType = 1;
        }
        if (p.has("email")) {
            if (!s(p, "email").equals(a.email)) {
                return fail(40102, "The email does not match this account");
            }
        } else if (a.emailCheck && a.email != null) {
            JsonObject answer = fail(41012, "Please confirm the email of this account");
            JsonArray texts = new JsonArray();
            texts.add("Enter the email of this account");
            answer.add("verifyEmailTexts", texts);
            return answer;
        }
        if (p.has("idNum") && !identityMatches(a, p, "idNum")) {
            return fail(41010, "The name or ID number does not match");
        }
        codes.remove(to);
        return signIn(a, userType);
    }

    private JsonObject signInByPassword(Account a, String password) {
        if (a == null || a.password == null) {
            return fail(40004, "No password is set for this number");
        }
        if (a.captchaRequired) {
            return fail(41002, "Please pass the captcha");
        }
        if (a.password.equals(password)) {
            a.wrongPasswords = 0;
            return signIn(a, 0);
        }
        a.wrongPasswords++;
        a.captchaRequired = a.wrongPasswords == 1;
        return a.wrongPasswords == 1 ? fail(40004, "Wrong password")
                : fail(41020, "Too many wrong passwords");
    }

    private JsonObject signInByFace(JsonObject p) {
        Account a = account(s(p, "cell"));
        if (a == null) {
            return fail(40001, "No account for this number");
        }
        boolean session = a == sessions.get(s(p, "sessionId"));
        if (p.has("code")) {
            JsonObject wrong = checkCode(a.cell, s(p, "code"));
            if (wrong != null) {
                return wrong;
            }
            codes.remove(a.cell);
            return signIn(a, 0);
        }
        if (session) {
            return signIn(a, 0);
        }
        if (a.loginType == 4 || a.loginType == 8) {
            return session(a, fail(41030, "Please verify your face"));
        }
        sendCode(a.cell);
        return fail(41000, "Face sign-in is not available, use a code");
    }

    private JsonObject checkIdentity(Account a, JsonObject p) {
        if (a == null || a.idNo == null) {
            return fail(40001, "No identity is on file for this number");
        }
        if (!p.has("idNo")) {
            return ok();
        }
        if (!identityMatches(a, p, "idNo")) {
            return fail(41010, "The name or ID number does not match");
        }
        a.identityChecked = true;
        return ok();
    }

    private JsonObject forgetPassword(JsonObject p) {
        Account a = account(s(p, "cell"));
        if (a == null) {
            return fail(40001, "No account for this number");
        }
        JsonObject wrong = checkCode(a.cell, s(p, "code"));
        if (wrong != null) {
            return wrong;
        }
        if (p.has("email") && !s(p, "email").equals(a.email)) {
            return fail(40102, "The email does not match this account");
        }
        if (p.has("idNum") && !identityMatches(a, p, "idNum")) {
            return fail(41010, "The name or ID number does not match");
        }
        if (p.has("newPassword")) {
            a.password = s(p, "newPassword");
            codes.remove(a.cell);
            return signIn(a, 0);
        }
        if (a.special) {
            return fail(41006, "This account can't recover its password");
        }
        if (!p.has("email") && a.emailCheck && a.email != null) {
            return fail(41012, "Please confirm the email of this account");
        }
        return fail(41004, "Identity confirmed, set a new password");
    }

    private JsonObject setCell(Account signedIn, JsonObject p) {
        Account a = signedIn != null ? signedIn : account(s(p, "cell"));
        if (a == null) {
            return fail(40001, "No account for this number");
        }
        String newCell = s(p, "newCell");
        if (!isCell(newCell) || newCell.equals(a.cell)) {
            return prompt(fail(41023, "This number can't be used"), "");
        }
        JsonObject wrong = checkCode(newCell, s(p, "newCode"));
        if (wrong != null) {
            return wrong;
        }
        if (signedIn == null && !a.identityChecked) {
            wrong = checkCode(a.cell, s(p, "code"));
            if (wrong != null && !p.has("code")) {
                sendCode(a.cell);
                return fail(41000, "Enter the code sent to the current number");
            }
            if (wrong != null) {
                return wrong;
            }
        }
        Account other = account(newCell);
        if (other != null && p.get("checkSnatchable").getAsBoolean()) {
            return prompt(fail(41018, "This number belongs to another account"), "");
        }
        if (other != null && other.special) {
            return fail(41003, "This number can't be taken over");
        }
        if (a.certifyRequired) {
            return prompt(fail(41033, "Please complete the real-name certification"), url() + "certify");
        }
        if (a.identityRequired && !identityMatches(a, p, "idNo")) {
            return p.has("idNo") ? fail(41010, "The name or ID number does not match")
                    : fail(41076, "Please confirm your identity");
        }
        if (a.personVerify) {
            return session(a, fail(41030, "Please verify it is you"));
        }
        if (p.get("checkChangeable").getAsBoolean() && System.currentTimeMillis() - a.cellChangedAt < MONTH) {
            JsonObject answer = fail(41017, "Confirm");
            answer.addProperty("text", "The number of this account changed within 30 days");
            return answer;
        }
        if (other != null) {
            other.cell = null;
        }
        codes.remove(a.cell);
        codes.remove(newCell);
        a.cell = newCell;
        a.cellChangedAt = System.currentTimeMillis();
        return ok();
    }

    private JsonObject verifyPerson(JsonObject p) {
        String id = s(p, "verifySessionId");
        Account a = sessions.get(id);
        if (a == null || !sessionTries.containsKey(id)) {
            return fail(41072, "The verification expired");
        }
        if (!s(p, "verifyData").equals(codes.get(a.cell))) {
            int remain = sessionTries.merge(id, -1, Integer::sum);
            if (remain <= 0) {
                sessions.remove(id);
                sessionTries.remove(id);
            }
            JsonObject answer = remain > 0 ? fail(41073, "Wrong code") : fail(53001, "No tries left");
            answer.addProperty("remain", Math.max(remain, 0));
            return answer;
        }
        sessions.remove(id);
        sessionTries.remove(id);
        codes.remove(a.cell);
        a.personVerify = false;
        return signIn(a, 0);
    }

    private JsonObject deleteAccount(Account a, String code) {
        if (a == null) {
            return fail(40003, "Please sign in");
        }
        if (!a.deleteBlockers.isEmpty()) {
            JsonObject answer = fail(41006, "The account can't be deleted");
            answer.add("deleteAccountFailTexts", tags(a.deleteBlockers));
            return answer;
        }
        if (code.isEmpty()) {
            sendCode(a.cell);
            return fail(41000, "Enter the code to delete the account");
        }
        JsonObject wrong = checkCode(a.cell, code);
        if (wrong != null) {
            return wrong;
        }
        accounts.remove(a);
        tickets.values().removeIf(t -> t == a);
        codes.remove(a.cell);
        return ok();
    }

    private JsonObject authList(Account a) {
        if (a == null) {
            return fail(40003, "Please sign in");
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Boolean> link : a.links.entrySet()) {
            JsonObject info = new JsonObject();
            info.addProperty("channel", link.getKey());
            info.addProperty("name", link.getKey());
            info.addProperty("bound", link.getValue());
            data.add(info);
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject controlAuth(Account a, JsonObject p) {
        if (a == null) {
            return fail(40003, "Please sign in");
        }
        boolean bind = "bind".equals(s(p, "method"));
        if (bind && s(p, "idToken").isEmpty()) {
            return fail(40001, "No authorization from the channel");
        }
        a.links.put(s(p, "authChannel"), bind);
        return ok();
    }

    private JsonObject setEmail(Account a, String email, String promoCode) {
        if (a == null) {
            return fail(40003, "The email ticket is not valid");
        }
        if (!email.contains("@")) {
            return fail(40001, "Please enter a valid email");
        }
        synchronized (accounts) {
            for (Account other : accounts) {
                if (other != a && email.equals(other.email)) {
                    return fail(51002, "This email is registered to another account");
                }
            }
        }
        a.email = email;
        JsonObject answer = ok();
        if (!promoCode.isEmpty()) {
            answer = fail(41029, "The promo code is not valid");
        } else if (promotion != null) {
            answer = fail(41029, "");
            JsonObject promo = new JsonObject();
            promo.addProperty("title", promotion);
            answer.add("promoConfig", promo);
        }
        answer.addProperty("email", email);
        return answer;
    }

    private JsonObject signIn(Account a, int userType) {
        String ticket = token("t");
        tickets.put(ticket, a);
        JsonObject answer = ok();
        answer.addProperty("ticket", ticket);
        answer.addProperty("uid", a.uid);
        answer.addProperty("cell", a.cell);
        answer.addProperty("role", a.roles.isEmpty() ? 0 : a.roles.get(0));
        answer.addProperty("usertype", userType);
        answer.addProperty("special", a.special);
        answer.addProperty("email", a.email);
        if (a.email == null) {
            String emailTicket = token("e");
            emailTickets.put(emailTicket, a);
            answer.addProperty("emailTicket", emailTicket);
        }
        return answer;
    }

    /** Opens a verification session (3 tries) and sends a code to the account's number. */
    private JsonObject session(Account a, JsonObject answer) {
        String id = token("s");
        sessions.put(id, a);
        sessionTries.put(id, 3);
        sendCode(a.cell);
        answer.addProperty("sessionId", id);
        answer.addProperty("accessToken", token("a"));
        return answer;
    }

    /** Null when the code is the one pending for the number (or email); else the error (sending one when none is pending or none came). */
    private JsonObject checkCode(String cell, String code) {
        String pending = codes.get(cell);
        if (pending == null || code.isEmpty()) {
            sendCode(cell);
            return fail(41019, "A code was sent to " + cell);
        }
        return pending.equals(code) ? null : fail(40100, "Wrong code");
    }

    /** Sends a code to the number, as the answers that lead to a code page do. */
    private void sendCode(String cell) {
        if (cell != null && !cell.isEmpty()) {
            codes.put(cell, String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
        }
    }

    /** The captcha's digits as a PNG: seven-segment digits, dark on light. */
    private static byte[] png(String digits) {
        int[][] segments = {{0, 0, 10, 2}, {8, 0, 2, 10}, {8, 9, 2, 9}, {0, 16, 10, 2}, {0, 9, 2, 9}, {0, 0, 2, 10}, {0, 8, 10, 2}};
        int[] lit = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage image = new BufferedImage(16 * digits.length() + 8, 28, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xF5F5F5);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            for (int k = 0; k < segments.length; k++) {
                if ((lit[digits.charAt(i) - '0'] >> k & 1) == 0) {
                    continue;
                }
                int[] r = segments[k];
                for (int x = r[0]; x < r[0] + r[2]; x++) {
                    for (int y = r[1]; y < r[1] + r[3]; y++) {
                        image.setRGB(6 + 16 * i + x, 5 + y, 0x202020);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static boolean identityMatches(Account a, JsonObject p, String idKey) {
        return a.idNo != null && a.idNo.equals(s(p, idKey)) && (a.name == null || a.name.equals(s(p, "name")));
    }

    private static JsonObject prompt(JsonObject answer, String url) {
        JsonObject prompt = new JsonObject();
        prompt.addProperty("title", answer.get("error").getAsString());
        prompt.addProperty("url", url);
        answer.add("prompt", prompt);
        return answer;
    }

    private static JsonArray tags(List<String> texts) {
        JsonArray list = new JsonArray();
        for (String text : texts) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag", text);
            list.add(tag);
        }
        return list;
    }

    private static boolean isCell(String cell) {
        return cell.matches("1\\d{10}");
    }

    private String token(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok() {
        return fail(0, "");
    }

    private static JsonObject fail(int errno, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", errno);
        answer.addProperty("error", error);
        return answer;
    }
}
