package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.utils.choice.LoginChoice;
import com.didi.unifylogin.view.ability.CodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the presenters of a code page: the code is submitted with {@link #submit()} or
 * {@link #submitCode()} (one calls the other), and the page offers other ways to get a code.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseCellPresenter extends BasePresenter<CodeView> {

    protected List codeOptions;
    protected List<ChoiceItem> choiceList;
    protected List<LoginChoice> mChoices;

    public BaseCellPresenter(CodeView view, Context context) {
        super(view, context);
    }

    public void submit() {
        submitCode();
    }

    public void submitCode() {
    }

    /** Sends the cell change; the cell pages override it. */
    public void sendSetCell(boolean isRealNameAuth, boolean checkChangeable) {
    }

    /** Other ways to get the code: none by default. */
    public List getCodeOptions() {
        if (codeOptions == null) {
            codeOptions = new ArrayList<>();
        }
        return codeOptions;
    }

    public String getNewCell() {
        return data.getNewCell();
    }

    public int getNewCodeType() {
        return data.getNewCodeType();
    }

    public void setNewCodeType(int codeType) {
        data.setNewCodeType(codeType);
    }

    public void setNewCodeType2(int codeType) {
        setNewCodeType(codeType);
    }

    /** The ways out of a failed code: the voice code when the cell supports it. */
    public List<ChoiceItem> getChoiceList() {
        List<ChoiceItem> list = new ArrayList<>();
        if (data.isVoiceSupport()) {
            list.add(new ChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
        }
        return list;
    }

    public List<LoginChoice> getLoginChoices() {
        if (mChoices == null) {
            mChoices = new ArrayList<>();
        }
        return mChoices;
    }
}
