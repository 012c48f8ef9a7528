package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.google.gson.Gson;

import java.io.Serializable;

/** What every login request carries: the app id and the flow (scene) it belongs to. */
public class BaseParam implements Serializable {
    private static final Gson GSON = new Gson();

    protected transient Context context;
    protected int appid;
    protected int scene;

    public BaseParam(Context context, int scene) {
        this.context = context;
        this.scene = scene;
        this.appid = LoginConfig.getAppId();
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
