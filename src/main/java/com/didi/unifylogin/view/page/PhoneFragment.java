package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.LoginPhonePresenter;
import com.didi.unifylogin.presenter.contract.LoginPhoneContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.ability.PhoneView;

import java.util.ArrayList;
import java.util.List;

/** The phone entry (STATE_INPUT_PHONE, STATE_BIND_THIRD_PHONE): the number, the law box and the roles to choose. */
public class PhoneFragment extends LoginPageFragment implements PhoneView {
    @Override
    protected BaseView createPresenter() {
        return new LoginPhonePresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_phone;
    }

    @Override
    protected void onNext() {
        presenter.onNextClick();
    }

    @Override
    public String getCell() {
        return input(R.id.login_unify_page_input);
    }

    @Override
    public void showCellError(String error) {
        showError(error);
    }

    /** A chosen role is kept and signs in its way. */
    @Override
    public void showRoles(List<GateKeeperResponse.Role> roles) {
        List<String> rows = new ArrayList<>();
        for (GateKeeperResponse.Role role : roles) {
            rows.add(role.text);
        }
        showList(rows, i -> {
            LoginStore.getInstance().setRoleId(roles.get(i).id);
            ((LoginPhoneContract) presenter).onLoginTypeSelected(roles.get(i).login_type);
        });
    }
}
