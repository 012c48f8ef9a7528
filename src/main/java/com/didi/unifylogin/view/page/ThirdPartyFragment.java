/*
 * Lists third-party sign-in entries with their linked state and turns a tapped row into a link or
 * unlink request. setupViews starts the presenter with onInit, and showAuthList builds one label
 * per entry. A tap maps the entry to one of the host's channels before calling onSelect or
 * onDeselect, and dialogs and error texts pass straight to the base helpers.
 */
package com.didi.unifylogin.view.page;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.ThirdPartyAuthPresenter;
import com.didi.unifylogin.presenter.contract.ThirdPartyLoginContract;
import com.didi.unifylogin.view.contract.ThirdPartyAuthView;

import java.util.ArrayList;
import java.util.List;

/** The linked third-party accounts (their flow): a linked row unlinks, another links. */
public class ThirdPartyFragment extends LoginPageFragment implements ThirdPartyAuthView {
    /**
     * The cast holds only because createPresenter builds a ThirdPartyAuthPresenter.
     */
    private ThirdPartyLoginContract presenter() {
        return (ThirdPartyLoginContract) presenter;
    }

    @Override
    protected BaseView createPresenter() {
        return new ThirdPartyAuthPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_third_party;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // onInit runs only after super.setupViews has finished.
        presenter().onInit();
    }

    @Override
    public void showChoiceDialog(String title, String message, String positive, String negative,
                                 View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        showDialog(title, message, positive, negative, positiveListener, negativeListener);
    }

    @Override
    public void showAuthList(List<AuthListResponse.AuthInfo> data) {
        List<String> rows = new ArrayList<>();
        for (AuthListResponse.AuthInfo info : data) {
            // A linked entry shows the formatted linked string with its name filled in; an
            // unlinked entry named X shows just X.
            rows.add(info.bound ? getString(R.string.login_unify_third_party_linked, info.name) : info.name);
        }
        // Row i maps straight to data.get(i) because rows were added in the same order; the lambda
        // keeps data, so that list must not change while the rows are shown.
        showList(rows, i -> {
            ThirdPartyChannel channel = channel(data.get(i));
            if (data.get(i).bound) {
                presenter().onDeselect(channel);
            } else {
                presenter().onSelect(channel);
            }
        });
    }

    /** The host's channel of that name; one it doesn't have can only be unlinked. */
    private static ThirdPartyChannel channel(AuthListResponse.AuthInfo info) {
        List<ThirdPartyChannel> channels = ThirdPartyLoginHelper.getChannels();
        if (channels != null) {
            for (ThirdPartyChannel channel : channels) {
                // Channels are matched by id, so getChannel() must return non-null for every host
                // channel.
                if (channel.getChannel().equals(info.channel)) {
                    return channel;
                }
            }
        }
        // When no host channel matches, or the host has none, a channel is built from the entry
        // itself. Its channel id fills the first three fields, its name the fourth, and all three
        // flags are false.
        return new ThirdPartyChannel(info.channel, info.channel, info.channel, info.name, false, false, false);
    }

    @Override
    public void showErrorMessage(String message) {
        showError(message);
    }
}
