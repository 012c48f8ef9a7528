package com.didi.unifylogin.view.page;

import android.view.View;

import com.didi.unifylogin.api.LoginFlow;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.BaseCellPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.presenter.ChangeOldCellPresenter;
import com.didi.unifylogin.presenter.ResetEmailPresenter;
import com.didi.unifylogin.presenter.VerifyNewCellPresenter;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.view.contract.VerifyView;

import java.util.List;

/**
 * The code of the current number in a cell change (STATE_CODE), of the new number (STATE_NEW_CODE),
 * or the code that sets the new email in the email flow (STATE_NEW_CODE).
 */
public class VerifyFragment extends CodePageFragment implements VerifyView {
    @Override
    protected BaseView createPresenter() {
        LoginFlow flow = ((AbsLoginBaseActivity) getActivity()).getFlow();
        if (flow == LoginFlow.EMAIL) {
            return new ResetEmailPresenter(this, mContext);
        }
        return flow == LoginFlow.CELL
                ? new ChangeOldCellPresenter(this, mContext) : new VerifyNewCellPresenter(this, mContext);
    }

    @Override
    public void showInfoDialog(String title, String message, String button, View.OnClickListener listener) {
        showDialog(title, message, button, listener);
    }

    @Override
    public void showCodeError() {
        clearCode();
        showError();
    }

    /** The new number's code options; a choice is the new code's way. */
    @Override
    @SuppressWarnings("unchecked")
    protected List<ChoiceItem> getChoices() {
        return ((BaseCellPresenter) presenter).getCodeOptions();
    }

    @Override
    protected void onChoice(ChoiceItem choice) {
        ((BaseCellPresenter) presenter).setNewCodeType(choice.id);
    }
}
