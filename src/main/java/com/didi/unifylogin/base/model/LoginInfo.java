/*
 * Holds the mutable data of one login flow (cells, codes, identity fields, the current page state
 * and the scene) and hands out the shared instance for a page. of resolves it from the page's
 * login activity when there is one, else from a weak map keyed by the view itself, so presenters
 * made on the same page see one object. Setters overwrite a single field, except setScene, which
 * also re-derives sceneNum so the two stay in step. The name, last name and id setters return the
 * instance so they can be chained.
 */
package com.didi.unifylogin.base.model;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.LoginBaseView;
import com.didi.unifylogin.utils.LoginState;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The data of one login flow, shared by the pages and presenters of that flow.
 */
public class LoginInfo {
    /**
     * Keys are held weakly, so a page's entry can be dropped once the view is no longer reachable;
     * WeakHashMap also accepts a null key, so every null view shares one entry.
     */
    private static final Map<Object, LoginInfo> FLOWS = new WeakHashMap<>();

    /**
     * The flow data of a page: the one its login activity holds, else one kept per page, so
     * that presenters made on the same page share it.
     */
    public static LoginInfo of(LoginBaseView view) {
        // A null view gives no activity, so it skips the activity branch and goes to the map.
        Object activity = view == null ? null : view.getBaseActivity();
        // Pages inside a login activity take the activity's own instance, so all pages of that
        // activity share one flow and the map is never touched for them.
        if (activity instanceof AbsLoginBaseActivity) {
            return ((AbsLoginBaseActivity) activity).getMessager();
        }
        // The lock makes the get-then-put atomic, since WeakHashMap is not thread-safe and two
        // callers on one view could otherwise each create and return a different instance.
        synchronized (FLOWS) {
            LoginInfo info = FLOWS.get(view);
            if (info == null) {
                info = new LoginInfo();
                FLOWS.put(view, info);
            }
            return info;
        }
    }

    /**
     * Null until setState is first called, for instance by LoginNavigator.navigate.
     */
    private LoginState state;
    private String cell;
    private String encryptedCell;
    private String code;
    private int codeType;
    private String newCell;
    private String newCode;
    private int newCodeType;
    private String sessionId;
    private String email;
    private String newEmail;
    private String name;
    private String lastName;
    private String idNum;
    private String password;
    /**
     * Starts at -1, the number of SCENE_UNDEFINED, so sceneNum and scene agree before setScene is
     * ever called.
     */
    private int sceneNum = -1;
    private int verifyType;
    private int userType;
    private String captchaCell;
    private LoginState nextState;
    private PromptPageData promptPageData;
    private String webUrl;
    private String tempData;
    private String hideEmail;
    private String credential;
    private GateKeeperResponse.FaceDes faceDes;
    private GateKeeperResponse.BackUpEntry backUpEntry;
    private String signupText;
    private int preFaceOtherWayType;
    private boolean needBind;
    private boolean voiceSupport;
    private String verifyCodeKey;
    /**
     * Never null: setScene turns a null argument into this value.
     */
    private LoginScene scene = LoginScene.SCENE_UNDEFINED;

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getEncryptedCell() {
        return encryptedCell;
    }

    public void setEncryptedCell(String encryptedCell) {
        this.encryptedCell = encryptedCell;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getNewCell() {
        return newCell;
    }

    public void setNewCell(String newCell) {
        this.newCell = newCell;
    }

    public String getNewCode() {
        return newCode;
    }

    public void setNewCode(String newCode) {
        this.newCode = newCode;
    }

    public int getNewCodeType() {
        return newCodeType;
    }

    public void setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this so the identity fields can be filled in one chain, as in
     * setName(first).setLastName(last).setIdNum(id).
     */
    public LoginInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public LoginInfo setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getIdNum() {
        return idNum;
    }

    public LoginInfo setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * There is no setter for sceneNum; it changes only through setScene, which derives it from the
     * scene.
     */
    public int getSceneNum() {
        return sceneNum;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCaptchaCell() {
        return captchaCell;
    }

    public void setCaptchaCell(String captchaCell) {
        this.captchaCell = captchaCell;
    }

    public void setNextState(LoginState nextState) {
        this.nextState = nextState;
    }

    public PromptPageData getPromptPageData() {
        return promptPageData;
    }

    public void setPromptPageData(PromptPageData promptPageData) {
        this.promptPageData = promptPageData;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTempData() {
        return tempData;
    }

    public void setTempData(String tempData) {
        this.tempData = tempData;
    }

    public String getHideEmail() {
        return hideEmail;
    }

    public void setHideEmail(String hideEmail) {
        this.hideEmail = hideEmail;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public GateKeeperResponse.FaceDes getFaceDes() {
        return faceDes;
    }

    public void setFaceDes(GateKeeperResponse.FaceDes faceDes) {
        this.faceDes = faceDes;
    }

    public GateKeeperResponse.BackUpEntry getBackUpEntry() {
        return backUpEntry;
    }

    public void setBackUpEntry(GateKeeperResponse.BackUpEntry backUpEntry) {
        this.backUpEntry = backUpEntry;
    }

    public void setSignupText(String signupText) {
        this.signupText = signupText;
    }

    public void setPreFaceOtherWayType(int preFaceOtherWayType) {
        this.preFaceOtherWayType = preFaceOtherWayType;
    }

    public boolean isNeedBind() {
        return needBind;
    }

    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }

    public boolean isVoiceSupport() {
        return voiceSupport;
    }

    public void setVoiceSupport(boolean voiceSupport) {
        this.voiceSupport = voiceSupport;
    }

    /** The access token of a verified new-cell code. */
    public String getVerifyCodeKey() {
        return verifyCodeKey;
    }

    public void setVerifyCOdeKey(String verifyCodeKey) {
        this.verifyCodeKey = verifyCodeKey;
    }

    /** The page the flow is on. */
    public LoginState getState() {
        return state;
    }

    /**
     * LoginNavigator.navigate writes this before asking the activity to switch pages, so the state
     * already names the target page while the switch runs.
     */
    public void setState(LoginState state) {
        this.state = state;
    }

    public LoginScene getScene() {
        return scene;
    }

    public void setScene(LoginScene scene) {
        // A null scene becomes SCENE_UNDEFINED and sceneNum is re-derived on every call:
        // SCENE_FORGETPWD gives 3, null gives -1.
        this.scene = scene == null ? LoginScene.SCENE_UNDEFINED : scene;
        this.sceneNum = this.scene.getSceneNum();
    }
}
