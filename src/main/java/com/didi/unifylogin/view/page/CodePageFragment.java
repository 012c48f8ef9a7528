/*
 * Shared base of the code-entry pages, showing the code field, a title, a subtitle, one hint line
 * and a list of other ways to receive the code. Subclasses pick the presenter and supply the
 * choices, and setupViews turns them into list rows whose clicks map back by index to those same
 * choices. The next button calls the presenter's submit. The presenter drives the header and the
 * hint through the CodeView methods. Every hint method writes the same hint view, so the latest
 * call replaces whatever was shown before.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.presenter.BaseCellPresenter;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.view.ability.CodeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The base of the code pages: the code, a subtitle, a hint and the other ways of the code that
 * the presenter gives; next submits the code.
 */
public abstract class CodePageFragment extends LoginPageFragment implements CodeView {
    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_code;
    }

    /** The presenter's other ways of the code. */
    protected List<? extends ChoiceItem> getChoices() {
        return Collections.emptyList();
    }

    /** A chosen way: the code comes that way. */
    protected void onChoice(ChoiceItem choice) {
        messager.setCodeType(choice.id);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        List<? extends ChoiceItem> choices = getChoices();
        List<String> rows = new ArrayList<>();
        for (ChoiceItem choice : choices) {
            rows.add(choice.text);
        }
        // Row i stands for choices.get(i) because both come from the same list in the same order;
        // an empty choice list leaves the list view empty.
        showList(rows, i -> onChoice(choices.get(i)));
    }

    @Override
    protected void onNext() {
        ((BaseCellPresenter) presenter).submit();
    }

    @Override
    public String getCode() {
        return input(R.id.login_unify_page_input);
    }

    @Override
    public void clearCode() {
        find(R.id.login_unify_page_input).setText("");
    }

    @Override
    public void setHeader(boolean showSub, String title, String subTitle, String extra) {
        find(R.id.login_unify_page_title).setText(title);
        // With showSub false the subtitle is passed as null, which hides the view; extra is never
        // shown on this page.
        show(R.id.login_unify_page_subtitle, showSub ? subTitle : null);
    }

    @Override
    public void setSubTitle(String subTitle) {
        show(R.id.login_unify_page_subtitle, subTitle);
    }

    @Override
    public void showResendHint() {
        show(R.id.login_unify_page_hint, getString(R.string.login_unify_resend_hint));
    }

    @Override
    public void setRemainTimes(int remain) {
        show(R.id.login_unify_page_hint, getString(R.string.login_unify_remain_times, remain));
    }

    @Override
    public void setCountdown(int seconds) {
        // At zero or below the hint is hidden instead of showing a countdown of 0.
        show(R.id.login_unify_page_hint, seconds > 0 ? getString(R.string.login_unify_countdown, seconds) : null);
    }

    @Override
    public void onCodeExpired() {
        show(R.id.login_unify_page_hint, getString(R.string.login_unify_code_expired));
    }

    @Override
    public void resetCodeInput() {
        clearCode();
    }

    /** The page's own error: the code is not right. */
    @Override
    public void showError() {
        showError(R.string.login_unify_code_error);
    }
}
