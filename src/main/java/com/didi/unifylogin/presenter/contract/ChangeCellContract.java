package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.BaseView;

/** The cell change page: submit, certification and the server's prompt page. */
public interface ChangeCellContract extends BaseView {
    void openCertification2();

    void submitCell();

    PromptPageData getPromptPageData();
}
