package com.didi.unifylogin.view.page;

import android.app.Activity;

import com.didi.unifylogin.api.LoginFlow;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.BaseCellPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.presenter.ChangeCellPresenter2;
import com.didi.unifylogin.presenter.DeleteAccountConfirmPresenter;
import com.didi.unifylogin.presenter.VerifyPersonInfoPresenter;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.view.contract.PhoneCodeView;

import java.util.List;

/**
 * The code that submits a cell change (STATE_NEW_CODE), confirms an account deletion or checks
 * the person of a verify session (STATE_CODE).
 */
public class PhoneCodeFragment extends CodePageFragment implements PhoneCodeView {
    @Override
    protected BaseView createPresenter() {
        LoginFlow flow = ((AbsLoginBaseActivity) getActivity()).getFlow();
        if (flow == LoginFlow.DELETE_ACCOUNT) {
            return new DeleteAccountConfirmPresenter(this, mContext);
        }
        return flow == LoginFlow.IDENTITY ? new VerifyPersonInfoPresenter(this, mContext)
                : new ChangeCellPresenter2(this, mContext);
    }

    /** The change was not confirmed: the flow ends. */
    @Override
    public void cancelChangeCell() {
        finish(Activity.RESULT_CANCELED);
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
