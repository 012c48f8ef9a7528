/*
 * Process-wide wrapper over the private "didipay_preferences" store. It keeps two values: an
 * encryption key saved as Gson JSON, and a height display mode saved as a string. getInstance
 * builds the single instance from the context given on the first call, and later contexts are
 * ignored. isEncKeyExpired reads the saved key and compares its expiry string with the current
 * time in milliseconds.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.didipay.pay.model.DidipayEncKey;
import com.google.gson.Gson;

public class PayPreferences {
    private SharedPreferences prefs;
    private static PayPreferences instance;

    private PayPreferences(Context context) {
        prefs = context.getSharedPreferences("didipay_preferences", Context.MODE_PRIVATE);
    }

    public synchronized static PayPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PayPreferences(context);
        }

        return instance;
    }

    public DidipayEncKey getEncKey() {
        String jsonKey = null;
        if (prefs.contains("public_enc_key")) {
            jsonKey = prefs.getString("public_enc_key", "");
        }

        // An absent or empty entry returns null; malformed JSON makes Gson throw here.
        if (!TextUtils.isEmpty(jsonKey)) {
            return new Gson().fromJson(jsonKey, DidipayEncKey.class);
        }
        return null;
    }

    /**
     * A missing key counts as expired. key_expire_time is parsed as epoch milliseconds: with
     * "5000", a now of 4999 gives false and a now of 5000 gives true. A value that does not parse
     * as a long is printed, and the key is then treated as not expired.
     */
    public boolean isEncKeyExpired() {
        DidipayEncKey didipayEncKey = getEncKey();
        if (didipayEncKey == null) {
            return true;
        }
        try {
            long expireTime = Long.valueOf(didipayEncKey.key_expire_time);
            long nowTime =  System.currentTimeMillis();
            if (nowTime >= expireTime) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void saveEncKey(DidipayEncKey encKey) {
        // Null is ignored, so a saved key cannot be cleared through this method.
        if (encKey == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("public_enc_key", new Gson().toJson(encKey));
        // apply writes to disk asynchronously, but later reads in the same process see the new
        // value immediately.
        editor.apply();
    }

    /**
     *
     * @return 高度显示模式，默认为1
     */
    public int getHeightMode() {
        String heightMode = null;
        int modeValue = 1;
        if (prefs.contains("height_mode")) {
            heightMode = prefs.getString("height_mode", "");
        }

        if (TextUtils.isEmpty(heightMode)) {
            return modeValue;
        }
        try {
            // A non-numeric string such as "x" leaves the default of 1.
            modeValue = Integer.parseInt(heightMode);
        } catch (Exception e) {
            // 解析失败时使用默认值
        }

        return modeValue;
    }

    /**
     *
     * @param mode 高度显示模式
     */
    public void saveHeightMode(int mode) {
        SharedPreferences.Editor editor = prefs.edit();
        // Saved as a string, which getHeightMode parses back.
        editor.putString("height_mode", String.valueOf(mode));
        editor.apply();
    }
}
