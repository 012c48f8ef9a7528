/*
 * Phone entry page: next hands the number to the phone presenter, while a second presenter handles
 * the third-party channel rows. Channel rows come from the phone presenter's list and are labelled
 * from the linked set, which showAuthList rebuilds from the account's links before redrawing. Role
 * rows, when the presenter asks for them, store the chosen role and pass its login type back.
 * Errors from either presenter land in the shared error line.
 */
package com.didi.unifylogin.view.page;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.LoginPhonePresenter;
import com.didi.unifylogin.presenter.ThirdPartyAuthPresenter;
import com.didi.unifylogin.presenter.contract.LoginPhoneContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.ability.PhoneView;
import com.didi.unifylogin.view.contract.ThirdPartyAuthView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone entry (STATE_INPUT_PHONE, STATE_BIND_THIRD_PHONE): the number, the law box, the roles to choose and a row
 * per third-party sign-in channel, which signs in with it and links it to the account.
 */
public class PhoneFragment extends LoginPageFragment implements PhoneView, ThirdPartyAuthView {
    /**
     * Created in setupViews, just before the channel rows that call it are drawn.
     */
    private ThirdPartyAuthPresenter channelPresenter;
    /**
     * Channel ids the account has linked; it starts empty, so every channel first shows its plain
     * name.
     */
    private final Set<String> linked = new HashSet<>();

    @Override
    protected BaseView createPresenter() {
        return new LoginPhonePresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_phone;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        channelPresenter = new ThirdPartyAuthPresenter(this, mContext);
        showChannels();
    }

    private void showChannels() {
        List<ThirdPartyChannel> channels = ((LoginPhoneContract) presenter).getThirdPartyLoginList();
        // A null channel list is drawn as no rows instead of failing.
        List<ThirdPartyChannel> shown = channels == null ? new ArrayList<>() : channels;
        List<String> rows = new ArrayList<>();
        for (ThirdPartyChannel channel : shown) {
            rows.add(linked.contains(channel.getChannel())
                    ? mContext.getString(R.string.login_unify_third_party_linked, channel.getName()) : channel.getName());
        }
        // The click captures shown, the list the rows were built from, so row i selects its own
        // channel; a redraw replaces both rows and list together.
        showList(R.id.login_unify_page_channels, rows, i -> channelPresenter.onSelect(shown.get(i)));
    }

    /** The account's links after a channel was linked. */
    @Override
    public void showAuthList(List<AuthListResponse.AuthInfo> data) {
        // Cleared first so a channel no longer bound loses its linked label; only entries with
        // bound true are kept.
        linked.clear();
        for (AuthListResponse.AuthInfo info : data) {
            if (info.bound) {
                linked.add(info.channel);
            }
        }
        showChannels();
    }

    @Override
    public void showChoiceDialog(String title, String message, String positive, String negative,
                                 View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        showDialog(title, message, positive, negative, positiveListener, negativeListener);
    }

    @Override
    public void showErrorMessage(String message) {
        showError(message);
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
            // The role id is stored before the presenter hears of the login type, so whatever that
            // type starts can already read it.
            LoginStore.getInstance().setRoleId(roles.get(i).id);
            ((LoginPhoneContract) presenter).onLoginTypeSelected(roles.get(i).login_type);
        });
    }
}
