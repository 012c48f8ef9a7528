/*
 * Keeps every value as a string under a fixed key. Typed getters parse it back with fallbacks, and
 * lists and maps pass through Gson as JSON, so a missing key reads as "" or null. Writes made
 * before init wait in the memory map and move to the preferences when the store binds; after that,
 * writes go straight to the preferences. Many public methods are aliases that share one key.
 * saveStatusData writes the session fields that a sign-in returns and, once bound and holding a
 * ticket, starts the biz status load; clearLoginInfo removes those session keys again.
 */
package com.didi.unifylogin.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.unifylogin.base.net.pojo.entity.LoginStatusData;
import com.didi.unifylogin.biz.BizStatusLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The login state of this device, kept in the app's SharedPreferences ("login_store") once a
 * context is known ({@link #init(Context)}), in memory before that.
 */
public final class LoginStore {

    private static final String PREFS = "login_store";
    private static final String TICKET = "ticket";
    private static final String UID = "uid";
    private static final String CELL = "cell";
    private static final String EMAIL = "email";
    private static final String ROLE = "role";
    private static final String USER_TYPE = "user_type";
    private static final String MULTI_ROLE = "multi_role";
    private static final String SPECIAL = "special_account";
    private static final String EMAIL_TICKET = "email_ticket";
    private static final String VERIFY_SESSION_ID = "verify_session_id";
    private static final String APP_ID = "app_id";
    private static final String LAW_AGREED = "law_agreed";
    private static final String CHANNEL_WHITELIST = "channel_whitelist";
    private static final String LAST_THIRD_CHANNEL = "last_third_channel";
    private static final String NEW_PHONE = "new_phone";
    private static final String LOGIN_TYPES = "login_types";
    private static final String LOGIN_TYPE_TIME = "login_type_time";
    private static final String BOTHER_FETCH_LOGIN_TYPE = "bother_fetch_login_type";
    private static final String BIZ_STATUS = "biz_status";
    private static final String APP_DATA = "app_data";

    private static final LoginStore INSTANCE = new LoginStore();
    private static final Gson GSON = new Gson();

    /**
     * Null until init binds. It is volatile so a reader thread sees the preferences as soon as
     * init sets them.
     */
    private volatile SharedPreferences prefs;
    /**
     * init compares this by identity, so binding the same application again does nothing.
     */
    private Context boundApp;
    /**
     * A ConcurrentHashMap takes no null values, which is why putString removes the key instead of
     * storing null.
     */
    private final Map<String, Object> memory = new java.util.concurrent.ConcurrentHashMap<>();

    private LoginStore() {
    }

    public static LoginStore getInstance() {
        return INSTANCE;
    }

    /** Binds the store to the preferences of the context's application. */
    public static void init(Context context) {
        // A null context leaves the store unbound, and later writes keep going to memory.
        if (context == null) {
            return;
        }
        // The application context is kept so the store does not hold on to an activity; the given
        // context is used only when it returns no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (INSTANCE) {
            if (INSTANCE.boundApp != app) {
                INSTANCE.boundApp = app;
                SharedPreferences p = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = p.edit();
                // Memory holds only writes made while unbound, because after binding putString
                // writes to the preferences directly.
                for (Map.Entry<String, Object> e : INSTANCE.memory.entrySet()) {
                    editor.putString(e.getKey(), e.getValue().toString());
                }
                editor.apply();
                INSTANCE.memory.clear();
                INSTANCE.prefs = p;
            }
        }
    }

    // ---- storage ----

    private String getString(String key) {
        // The volatile field is read once, so a single call reads either the preferences or
        // memory, never both.
        SharedPreferences p = prefs;
        Object v = p != null ? p.getString(key, null) : memory.get(key);
        // A missing key and a stored empty string both come back as "", so callers cannot tell
        // them apart.
        return v == null ? "" : v.toString();
    }

    private void putString(String key, String value) {
        SharedPreferences p = prefs;
        if (p != null) {
            // apply updates the preferences at once and writes to disk in the background; a null
            // value removes the key, as the Editor documents.
            p.edit().putString(key, value).apply();
        } else if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
    }

    /**
     * Example: a stored "12" gives 12, while a missing key, "" or "abc" gives def.
     */
    private int getInt(String key, int def) {
        String v = getString(key);
        try {
            return v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private boolean getBool(String key) {
        // parseBoolean is true only for "true" in any case, so a missing key reads as false.
        return Boolean.parseBoolean(getString(key));
    }

    private List<String> getList(String key) {
        String v = getString(key);
        if (v.isEmpty()) {
            // Null here means nothing was ever stored; a stored "[]" gives an empty list instead,
            // which hasChannelWhitelist relies on.
            return null;
        }
        return GSON.fromJson(v, new TypeToken<List<String>>() {
        }.getType());
    }

    private void putList(String key, List<String> list) {
        // Example: the list ["a", "b"] is stored as the JSON text ["a","b"]; a null list removes
        // the key.
        putString(key, list == null ? null : GSON.toJson(list));
    }

    // ---- session ----

    public String getTicket() {
        return getString(TICKET);
    }

    public String getSessionTicket() {
        return getTicket();
    }

    /** The token the app's requests carry: the login ticket. */
    public String getToken() {
        return getTicket();
    }

    public void setTicket(String ticket) {
        putString(TICKET, ticket);
    }

    public String getUid() {
        return getString(UID);
    }

    public String getCell() {
        return getString(CELL);
    }

    public void setCell(String cell) {
        putString(CELL, cell);
    }

    public void saveNewCell(String cell) {
        setCell(cell);
    }

    public String getEmail() {
        return getString(EMAIL);
    }

    public void setEmail(String email) {
        putString(EMAIL, email);
    }

    public void saveEmail(String email) {
        setEmail(email);
    }

    public String getEmailTicket() {
        return getString(EMAIL_TICKET);
    }

    public String getVerifySessionId() {
        return getString(VERIFY_SESSION_ID);
    }

    public void setVerifySessionId(String id) {
        putString(VERIFY_SESSION_ID, id);
    }

    public String getAppId() {
        return getString(APP_ID);
    }

    public void setAppId(String appId) {
        putString(APP_ID, appId);
    }

    /** Stores what a successful sign-in returned, then loads the biz status of its session. */
    public void saveStatusData(LoginStatusData data) {
        if (data == null) {
            return;
        }
        // Fields are written as they arrive, so a null ticket, uid, email or email ticket removes
        // the stored one.
        putString(TICKET, data.ticket);
        putString(UID, data.uid);
        // The cell is replaced only by a non-empty one, so an answer without a cell keeps the
        // stored cell.
        if (data.cell != null && !data.cell.isEmpty()) {
            putString(CELL, data.cell);
        }
        putString(EMAIL, data.email);
        putString(ROLE, String.valueOf(data.role));
        // USER_TYPE is written directly, so NEW_PHONE keeps its old value, unlike with
        // setUserType.
        putString(USER_TYPE, String.valueOf(data.userType));
        putString(SPECIAL, String.valueOf(data.special));
        putString(EMAIL_TICKET, data.emailTicket);
        Context app = boundApp;
        // The loader needs a context, so nothing loads before init; a null or empty ticket also
        // skips the load.
        if (app != null && !getTicket().isEmpty()) {
            // the new session's biz status and the nav ids are loaded for it
            new BizStatusLoader().requestBizStatus(app);
        }
    }

    public void setStatusData(LoginStatusData data) {
        saveStatusData(data);
    }

    /** Drops the logged-in user; settings such as the login types stay. */
    public void clearLoginInfo() {
        // Keys not listed here stay, among them LAW_AGREED, APP_ID, the whitelist, the last
        // third-party channel, NEW_PHONE, the login types and their request time, and APP_DATA.
        for (String key : new String[]{TICKET, UID, CELL, EMAIL, ROLE, USER_TYPE, MULTI_ROLE, SPECIAL,
                EMAIL_TICKET, VERIFY_SESSION_ID, BIZ_STATUS}) {
            putString(key, null);
        }
    }

    // ---- login routing ----

    public int getUserType() {
        // Gives 0 when nothing is stored or the stored value is not a number.
        return getInt(USER_TYPE, 0);
    }

    /** Type 1 is a new user, whose phone is new to the login. */
    public void setUserType(int type) {
        putString(USER_TYPE, String.valueOf(type));
        // Example: type 1 stores NEW_PHONE as "true"; any other type stores "false".
        setNewPhone(type == 1);
    }

    public boolean isMultiRole() {
        return getBool(MULTI_ROLE);
    }

    public void setMultiRole(boolean multiRole) {
        putString(MULTI_ROLE, String.valueOf(multiRole));
    }

    public int getRoleId() {
        return getInt(ROLE, 0);
    }

    public void setRoleId(int roleId) {
        putString(ROLE, String.valueOf(roleId));
    }

    public boolean isSpecialAccount() {
        return getBool(SPECIAL);
    }

    public boolean isLawAgreed() {
        return getBool(LAW_AGREED);
    }

    public void setLawAgreed(boolean agreed) {
        putString(LAW_AGREED, String.valueOf(agreed));
    }

    // ---- third-party channels: one whitelist ----

    public List<String> getChannelWhitelist() {
        List<String> list = getList(CHANNEL_WHITELIST);
        // When nothing is stored the result is an immutable empty list, so callers cannot add to
        // it.
        return list == null ? Collections.<String>emptyList() : list;
    }

    public boolean hasChannelWhitelist() {
        // Tells no whitelist apart from an empty one: a stored "[]" gives true here, while
        // getChannelWhitelist returns an empty list.
        return getList(CHANNEL_WHITELIST) != null;
    }

    public void setChannelWhitelist(List<String> channels) {
        putList(CHANNEL_WHITELIST, channels);
    }

    public List<String> getAllowedChannels() {
        return getChannelWhitelist();
    }

    public boolean isRestricted() {
        return hasChannelWhitelist();
    }

    public List<String> getThirdPartyWhiteList() {
        return getChannelWhitelist();
    }

    public boolean isThirdPartyFilterEnabled() {
        return hasChannelWhitelist();
    }

    public String getLastThirdLoginChannel() {
        String v = getString(LAST_THIRD_CHANNEL);
        // A stored "" reads as null, the same as nothing stored.
        return v.isEmpty() ? null : v;
    }

    public void setLastThirdLoginChannel(String channel) {
        putString(LAST_THIRD_CHANNEL, channel);
    }

    // ---- login types ----

    public boolean isNewPhone() {
        return getBool(NEW_PHONE);
    }

    public void setNewPhone(boolean newPhone) {
        putString(NEW_PHONE, String.valueOf(newPhone));
    }

    public void setBotherFetchLoginType(boolean value) {
        putString(BOTHER_FETCH_LOGIN_TYPE, String.valueOf(value));
    }

    public List<String> getLoginoptions() {
        return getList(LOGIN_TYPES);
    }

    /** The sign-in ways the server issues; they are also the channels allowed. */
    public void setLoginoptions(List<String> types) {
        putList(LOGIN_TYPES, types);
        // Both keys get the same list, so a null list removes the whitelist too; a later
        // setChannelWhitelist changes only the whitelist.
        setChannelWhitelist(types);
    }

    public void saveLoginTypes(List<String> types) {
        setLoginoptions(types);
    }

    /** The first of the stored login types, null when none are stored. */
    public String getLastLoginType() {
        List<String> types = getLoginoptions();
        // Example: a stored ["x", "y"] gives "x"; a stored "[]" or nothing stored gives null.
        return types == null || types.isEmpty() ? null : types.get(0);
    }

    public String getLoginTypeRequestTime() {
        String v = getString(LOGIN_TYPE_TIME);
        return v.isEmpty() ? null : v;
    }

    public void setLoginTypeRequestTime(String time) {
        putString(LOGIN_TYPE_TIME, time);
    }

    public void saveLoginTypeTime(String time) {
        setLoginTypeRequestTime(time);
    }

    // ---- biz status and app data ----

    public void saveBizStatus(Map<String, Integer> status) {
        // A null map removes the key; any other map is stored as a JSON object.
        putString(BIZ_STATUS, status == null ? null : GSON.toJson(status));
    }

    public Map<String, Integer> getBizStatus() {
        String v = getString(BIZ_STATUS);
        return v.isEmpty() ? null : GSON.<Map<String, Integer>>fromJson(v, new TypeToken<Map<String, Integer>>() {
        }.getType());
    }

    public void saveAppData(List<String> appData) {
        putList(APP_DATA, appData);
    }

    public List<String> getAppData() {
        List<String> list = getList(APP_DATA);
        // Unlike the whitelist getter, this returns a fresh mutable list when nothing is stored.
        return list == null ? new ArrayList<String>() : list;
    }
}
