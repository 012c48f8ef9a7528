/*
 * Keeps every login setting in static volatile fields of a class that has no instances, so a write
 * on one thread is seen by later reads on other threads. Until set, the ids are 0, the policy ids
 * -1, code login is on, the other flags are off, and the texts, key and warnings are null. Several
 * getters read the same field: four read the cell encryption flag, three read the password flag,
 * three read each policy id, and two read the one-key flag. getSceneConfig hands out one shared
 * SceneConfig after pointing it at the given flow.
 */
package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.store.LoginStore;

import java.util.List;

/** The login part's settings, set by the app through {@link o#d()} and read by the pages. */
public final class LoginConfig {

    private static volatile int appId;
    /**
     * Stays 0 until set; LoginFacadeServiceImpl.a sets it together with the app id.
     */
    private static volatile int countryId;
    private static volatile boolean cellEncrypt;
    private static volatile boolean passwordEncrypt;
    /**
     * -1 means no policy id; it changes only together with the privacy id through setPolicyIds.
     */
    private static volatile int agreementPolicyId = -1;
    private static volatile int privacyPolicyId = -1;
    private static volatile List<String> deleteWarnings;
    private static volatile boolean hideRetrieve;
    private static volatile boolean signUpEnabled;
    /**
     * The only flag that starts out true: code login stays on until setCodeLoginEnabled(false).
     */
    private static volatile boolean codeLoginEnabled = true;
    private static volatile boolean recommendOneKeyLoginFirst;
    private static volatile boolean skipPhoneWait;
    private static volatile boolean supportOneKeyLogin;
    private static volatile boolean customKeyboardEnabled;
    private static volatile String lawText;
    private static volatile String lawUrl;
    private static volatile String encryptKey;
    /**
     * One instance serves every flow; getSceneConfig rewrites its flow on each call.
     */
    private static volatile SceneConfig sceneConfig = new SceneConfig();

    private LoginConfig() {
    }

    /** Page texts per flow; null texts keep the page's own. */
    public static class SceneConfig {
        /**
         * All three text getters return null here, for any context and flow.
         */
        public String getNewCellTitle(Context context) {
            return null;
        }

        public String getNewCellHint(Context context) {
            return null;
        }

        public String getNewCodeSubTitle(Context context) {
            return null;
        }

        /** The cell of the logged-in user, else the one of this flow. */
        public String getCurrentCell(Context context) {
            String cell = LoginStore.getInstance().getCell();
            // A non-empty stored cell is returned even when a flow is set; with an empty store and
            // no flow, the empty string comes back as is.
            return cell.isEmpty() && flow != null ? flow.getCell() : cell;
        }

        /**
         * Written by getSceneConfig; while null, getCurrentCell returns only the store's cell.
         */
        LoginInfo flow;
    }

    public static SceneConfig getSceneConfig(LoginInfo flow) {
        // The volatile field is read once, then its flow is set. Every call returns the same
        // object, so a later call with another flow changes what an earlier caller's
        // getCurrentCell returns.
        SceneConfig config = sceneConfig;
        config.flow = flow;
        return config;
    }

    public static int getAppId() {
        return appId;
    }

    public static void setAppId(int id) {
        appId = id;
    }

    public static int getCountryId() {
        return countryId;
    }

    public static void setCountryId(int id) {
        countryId = id;
    }

    public static boolean isEncryptEnabled() {
        return cellEncrypt;
    }

    public static boolean isCellEncrypt() {
        return cellEncrypt;
    }

    public static boolean isEncryptionEnabled() {
        return cellEncrypt;
    }

    public static boolean isCellEncrypted() {
        return cellEncrypt;
    }

    public static void setCellEncrypt(boolean value) {
        cellEncrypt = value;
    }

    public static boolean isPasswordEncrypt() {
        return passwordEncrypt;
    }

    public static boolean isPasswordEncrypted() {
        return passwordEncrypt;
    }

    public static boolean isPasswordEncryptEnabled() {
        return passwordEncrypt;
    }

    public static void setPasswordEncrypt(boolean value) {
        passwordEncrypt = value;
    }

    /** The agreement policy id, -1 when unset. */
    public static int getPolicyId() {
        return agreementPolicyId;
    }

    public static int getPolicyId1() {
        return agreementPolicyId;
    }

    public static int getAgreementPolicyId() {
        return agreementPolicyId;
    }

    /** The privacy policy id, -1 when unset. */
    public static int getSecondaryPolicyId() {
        return privacyPolicyId;
    }

    public static int getPolicyId2() {
        return privacyPolicyId;
    }

    public static int getPrivacyPolicyId() {
        return privacyPolicyId;
    }

    /**
     * There is no setter for only one of the ids, so pass the current value (for example
     * getPrivacyPolicyId()) to keep it.
     */
    public static void setPolicyIds(int agreement, int privacy) {
        agreementPolicyId = agreement;
        privacyPolicyId = privacy;
    }

    public static List<String> getDeleteWarnings() {
        return deleteWarnings;
    }

    public static void setDeleteWarnings(List<String> warnings) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show in
        // getDeleteWarnings; null until set.
        deleteWarnings = warnings;
    }

    public static boolean isHideRetrieve() {
        return hideRetrieve;
    }

    public static boolean isSignUpEnabled() {
        return signUpEnabled;
    }

    public static void setSignUpEnabled(boolean value) {
        signUpEnabled = value;
    }

    public static boolean isCodeLoginEnabled() {
        return codeLoginEnabled;
    }

    public static void setCodeLoginEnabled(boolean value) {
        codeLoginEnabled = value;
    }

    public static boolean isRecommendOneKeyLoginFirst() {
        return recommendOneKeyLoginFirst;
    }

    public static void setRecommendOneKeyLoginFirst(boolean value) {
        recommendOneKeyLoginFirst = value;
    }

    public static boolean shouldSkipPhoneWait() {
        return skipPhoneWait;
    }

    public static boolean isSupportOneKeyLogin() {
        return supportOneKeyLogin;
    }

    public static boolean isOneKeyLogin() {
        return supportOneKeyLogin;
    }

    public static void setSupportOneKeyLogin(boolean value) {
        supportOneKeyLogin = value;
    }

    public static boolean isCustomKeyboardEnabled() {
        return customKeyboardEnabled;
    }

    public static void setCustomKeyboardEnabled(boolean value) {
        customKeyboardEnabled = value;
    }

    public static String getLawText() {
        return lawText;
    }

    public static void setLawText(String text) {
        lawText = text;
    }

    public static String getLawUrl() {
        return lawUrl;
    }

    public static void setLawUrl(String url) {
        lawUrl = url;
    }

    /** The login server's RSA public key (Base64 X.509) for the encrypted fields. */
    public static String getEncryptKey() {
        return encryptKey;
    }

    public static void setEncryptKey(String key) {
        // Null until set; the getter returns whatever string was last stored, with no check of its
        // format.
        encryptKey = key;
    }
}
