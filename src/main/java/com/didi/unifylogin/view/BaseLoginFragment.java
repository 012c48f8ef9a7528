/*
 * Base fragment for login pages that also serves as their presenter's view. It makes a presenter
 * once and tells it onStart and onEnter as the fragment starts and resumes. Loading goes to the
 * host login activity, errors and toasts become short counted toasts, and dialogs are
 * AlertDialogs. finish and close act on the host activity.
 */
package com.didi.unifylogin.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.presenter.PhoneLoginPresenter;
import com.didi.unifylogin.presenter.contract.LoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.WebUtils;
import com.didi.unifylogin.utils.customview.LoginNextButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.view.contract.PhoneLoginView;

/**
 * The base of the login pages shown by the login activity: it builds the page from
 * {@link #initView}, then {@link #setupViews()} and {@link #bindListeners()}, and answers its
 * presenter as the page. The page's views are fields that subclasses fill.
 */
public abstract class BaseLoginFragment extends Fragment implements PhoneLoginView {

    /**
     * Made by createPresenter in onCreateView only while null, so it survives the view being built
     * again.
     */
    protected BaseView presenter;
    protected Context mContext;
    /**
     * Shared login data; finish reads the verify-code key from it.
     */
    protected LoginInfo messager;
    protected LoginTopInfoView topInfoView;
    protected View contentView;
    protected View titleBar;
    protected View otherWayLayout;
    protected TextView mLoginWithProblemText;
    protected TextView mNewPhoneWay;
    protected LoginNextButton nextButton;
    protected TextView prePhoneText;
    protected TextView vendorInfoText;
    protected View lawLayout;
    protected View llLaw;
    protected CheckBox lawCheckBox;
    protected TextView lawText;
    protected View cbLawLayout;
    protected TextView vendorLawText;
    protected View lawTipView;
    /**
     * Counts toasts actually shown by showErrorToast; calls with null text or no context are not
     * counted.
     */
    protected int shownErrors;

    /** The presenter of the page; the phone login presenter by default. */
    protected BaseView createPresenter() {
        // Subclasses override this to supply their own presenter. It is called from onCreateView
        // after mContext is set, so mContext is usable here.
        return new PhoneLoginPresenter(this, mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and messager must be set before createPresenter, which passes mContext on.
        mContext = getContext();
        messager = LoginInfo.of(this);
        // When the view is destroyed and built again while the fragment lives, the existing
        // presenter is kept.
        if (presenter == null) {
            presenter = createPresenter();
        }
        View root = initView(inflater, container);
        AbsLoginBaseActivity host = getBaseActivity();
        // With no login host, or a host without a title bar, a detached placeholder view stands
        // in. Later code can then use titleBar without a null check.
        titleBar = host != null ? host.getTitleBar() : null;
        if (titleBar == null) {
            titleBar = new View(mContext);
        }
        // Color 0 is fully transparent, so transparent-style pages drop the root background.
        if (getBgStyle() == FragmentBgStyle.TRANSPARENT_STYLE && root != null) {
            root.setBackgroundColor(0);
        }
        setupViews();
        bindListeners();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is set in onCreateView, which runs before onStart.
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onEnter runs on each resume, so coming back to the page enters it again.
        presenter.onEnter();
    }

    /** The page's views; the base page by default. */
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Ids absent from a layout leave their fields null. This class checks each such field for
        // null before using it.
        View view = inflater.inflate(R.layout.login_unify_fragment_base, container, false);
        contentView = view.findViewById(R.id.login_home_content_view);
        topInfoView = view.findViewById(R.id.login_top_view);
        otherWayLayout = view.findViewById(R.id.login_unify_new_other_way_layout);
        mNewPhoneWay = view.findViewById(R.id.login_unify_other_phone_way);
        mLoginWithProblemText = view.findViewById(R.id.login_unify_new_problem_text);
        nextButton = view.findViewById(R.id.btn_next);
        lawCheckBox = view.findViewById(R.id.cb_law);
        lawText = view.findViewById(R.id.tv_law);
        lawTipView = view.findViewById(R.id.law_tip_view);
        return view;
    }

    /** Fills the views: the law text the host set. */
    protected void setupViews() {
        // The layout's own law text stays unless the host configured one.
        if (lawText != null && LoginConfig.getLawText() != null) {
            lawText.setText(LoginConfig.getLawText());
        }
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /** The next button logs in with one key; the other-phone link goes to the phone entry. */
    protected void bindListeners() {
        if (nextButton != null) {
            nextButton.setOnClickListener(v -> {
                // When a subclass's presenter is not a LoginPresenter, the button does nothing.
                if (presenter instanceof LoginPresenter) {
                    ((LoginPresenter) presenter).onLoginClick();
                }
            });
        }
        if (mNewPhoneWay != null) {
            mNewPhoneWay.setOnClickListener(v -> {
                if (presenter instanceof LoginPresenter) {
                    ((LoginPresenter) presenter).onCancelClick();
                }
            });
        }
        if (lawCheckBox != null) {
            // Each toggle writes the agreement to the shared LoginStore at once.
            lawCheckBox.setOnCheckedChangeListener((box, checked) -> LoginStore.getInstance().setLawAgreed(checked));
        }
        if (lawText != null) {
            // The law URL is read from LoginConfig at click time, not when the listener is bound.
            lawText.setOnClickListener(v -> WebUtils.openUrl(getActivity(), LoginConfig.getLawUrl(), null, null, true));
        }
    }

    /** Drops the spans of a text that is built again. */
    protected void clearSpannable(SpannableStringBuilder ssb) {
        if (ssb != null) {
            ssb.clearSpans();
        }
    }

    public abstract LoginState getLoginState();

    public FragmentBgStyle getBgStyle() {
        return FragmentBgStyle.DEFAULT_STYLE;
    }

    /** Whether the page offers a way back. */
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public AbsLoginBaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof AbsLoginBaseActivity ? (AbsLoginBaseActivity) activity : null;
    }

    // ---- the page as its presenter sees it ----

    @Override
    public boolean isLawChecked() {
        // A page without a law check box counts as agreed, so the presenter is not held up by it.
        return lawCheckBox == null || lawCheckBox.isChecked();
    }

    @Override
    public void showLawTip() {
        if (lawTipView != null) {
            lawTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading(String text) {
        // The text argument is not passed on; only the host's loading state changes.
        AbsLoginBaseActivity host = getBaseActivity();
        if (host != null) {
            host.showLoading(true);
        }
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void hideLoading() {
        AbsLoginBaseActivity host = getBaseActivity();
        if (host != null) {
            host.showLoading(false);
        }
    }

    @Override
    public void showError(int resId) {
        // Every error overload ends in showErrorToast, so each one shown is counted.
        showError(getString(resId));
    }

    @Override
    public void showError(String text) {
        showErrorToast(text);
    }

    @Override
    public void showError() {
        // With no argument, the network error string is shown.
        showError(R.string.login_unify_net_error);
    }

    @Override
    public void showErrorToast(int resId) {
        showErrorToast(getString(resId));
    }

    @Override
    public int getShownErrors() {
        return shownErrors;
    }

    @Override
    public void showErrorToast(String text) {
        // Null text, or a fragment not attached to a context, shows nothing and leaves the count
        // as it was.
        if (mContext != null && text != null) {
            shownErrors++;
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(int resId) {
        // Plain toasts share the error path, so they also raise shownErrors.
        showErrorToast(resId);
    }

    @Override
    public void showDialog(String content, String button, View.OnClickListener listener) {
        // The shorter overloads pass null for what they lack. A null negative label adds no second
        // button.
        showDialog(null, content, button, null, listener, null);
    }

    @Override
    public void showDialog(String title, String message, String button, View.OnClickListener listener) {
        showDialog(title, message, button, null, listener, null);
    }

    @Override
    public void showDialog(String title, String message, String positive, String negative,
                           View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // A fragment not attached to an activity shows no dialog.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(positive, (d, w) -> {
                    if (positiveListener != null) {
                        // Button listeners get the fragment's root view, which is null once the
                        // view is destroyed.
                        positiveListener.onClick(getView());
                    }
                });
        if (negative != null) {
            builder.setNegativeButton(negative, (d, w) -> {
                if (negativeListener != null) {
                    negativeListener.onClick(getView());
                }
            });
        }
        builder.show();
    }

    /** Ends the flow; its result data carries the key of a new number's check, when one was made. */
    @Override
    public void finish(int resultCode) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // With a verify-code key stored, the result data is an Intent carrying it under
            // EXTRA_VERIFY_CODE_KEY. Without one, the result data is null.
            String key = messager.getVerifyCodeKey();
            activity.setResult(resultCode, key == null ? null
                    : new Intent().putExtra(AbsLoginBaseActivity.EXTRA_VERIFY_CODE_KEY, key));
            activity.finish();
        }
    }

    @Override
    public void close() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // close goes through the activity's back handling instead of finishing it, so the
            // activity decides what going back does.
            activity.onBackPressed();
        }
    }
}
