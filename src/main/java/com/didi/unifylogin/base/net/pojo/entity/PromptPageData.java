package com.didi.unifylogin.base.net.pojo.entity;

import java.io.Serializable;

/** A page the server asks the app to show, such as the real-name certification. */
public class PromptPageData implements Serializable {
    public String title;
    public String url;

    public String getUrl() {
        return url;
    }
}
