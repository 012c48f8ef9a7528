/*
 * Collects the new phone number. onEnter applies scene-specific title and hint texts when they are
 * configured. submitNewCell normalizes the input and shows a toast if it equals the scene's
 * current number; otherwise it stores the number on the model and advances to the new-number code
 * state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.ToastUtils;
import com.didi.unifylogin.presenter.contract.BackContract;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.format.CellFormatter;
import com.didi.unifylogin.view.contract.NewCellView;

public class NewCellInputPresenter extends BasePresenter<NewCellView> implements BackContract {
    public NewCellInputPresenter(NewCellView view, Context context) {
        super(view, context);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        String hint = LoginConfig.getSceneConfig(model).getNewCellTitle(context);
        // An empty configured value leaves the view's default text in place.
        if (!TextUtils.isEmpty(hint)) {
            view.setTitleText(hint);
        }
        hint = LoginConfig.getSceneConfig(model).getNewCellHint(context);
        if (!TextUtils.isEmpty(hint)) {
            view.setHintText(hint);
        }
    }

    public void submitNewCell() {
        String newCell = CellFormatter.format(view.getInputCell());
        String oldCell = LoginConfig.getSceneConfig(model).getCurrentCell(context);
        // A null current number counts as no match, so any input is accepted. The comparison uses
        // the formatted input, so formatting differences alone do not make two numbers differ.
        if (oldCell != null && oldCell.equals(newCell)) {
            ToastUtils.show(context,
                    context.getString(R.string.login_unify_str_input_new_phone));
        }
        else {
            getModel().setNewCell(newCell);
            changeState(LoginState.STATE_NEW_CODE);
        }
    }

    @Override
    public void onBack() {
        view.goBack();
    }
}
