package com.didi.unifylogin.base.net;

/** The flow a request belongs to; its number goes with each request. */
public enum LoginScene {
    SCENE_UNDEFINED(-1),
    SCENE_CODE_LOGIN(1),
    SCENE_PWD_LOGIN(2),
    SCENE_FORGETPWD(3),
    SCENE_FACE_LOGIN(4),
    SCENE_CERTIFICATION_LOGIN(5),
    SCENE_OLD_PHONE_NO_USE(6),
    SCENE_LOGINOUT(7),
    SCENE_THIRD_ONE_BIND_LOGIN(8);

    private final int sceneNum;

    LoginScene(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public int getSceneNum() {
        return sceneNum;
    }
}
