package com.didi.unifylogin.view.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.keyboard.LoginKeyboardHelper;
import com.didi.unifylogin.view.BaseLoginFragment;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * The base of the pages of the presenters' view types. A page inflates its layout, whose views
 * share ids: the title, the inputs, a hint, a list, the error line and the next button (which runs
 * {@link #onNext()}). The presenter's errors show in the error line; whatever the page shows of an
 * answer ends the loading.
 */
public abstract class LoginPageFragment extends BaseLoginFragment {
    private View root;
    private LoginState state;

    protected abstract int getLayout();

    /** What the next button does. */
    protected void onNext() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        if (state == null) {
            state = messager.getState();
        }
        root = inflater.inflate(getLayout(), container, false);
        lawCheckBox = root.findViewById(R.id.cb_law);
        lawText = root.findViewById(R.id.tv_law);
        lawTipView = root.findViewById(R.id.law_tip_view);
        View next = root.findViewById(R.id.login_unify_page_next);
        if (next != null) {
            next.setOnClickListener(v -> onNext());
        }
        if (getBaseActivity() != null) {
            addEditTexts(root, getBaseActivity().getKeyboard());
        }
        return root;
    }

    /** The page's text fields go to the login keyboard, which takes them when the app's setting enables it. */
    private static void addEditTexts(View view, LoginKeyboardHelper keyboard) {
        if (view instanceof EditText) {
            keyboard.addEditText((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addEditTexts(((ViewGroup) view).getChildAt(i), keyboard);
            }
        }
    }

    /** The page is up: a loading kept through the move to it ends. */
    @Override
    protected void setupViews() {
        super.setupViews();
        hideLoading();
    }

    protected TextView find(int id) {
        return root.findViewById(id);
    }

    protected String input(int id) {
        return find(id).getText().toString();
    }

    /** Shows the text in the view, or hides the view for no text. */
    protected void show(int id, String text) {
        hideLoading();
        TextView view = find(id);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    protected void onClick(int id, Runnable action) {
        find(id).setOnClickListener(v -> action.run());
    }

    /** Fills the list with one row per text; a row click gives its index. */
    protected void showList(List<String> rows, IntConsumer onRowClick) {
        showList(R.id.login_unify_page_list, rows, onRowClick);
    }

    /** Fills the list of that id the same way. */
    protected void showList(int listId, List<String> rows, IntConsumer onRowClick) {
        hideLoading();
        ViewGroup list = root.findViewById(listId);
        list.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            TextView row = new TextView(mContext);
            row.setText(rows.get(i));
            row.setPadding(0, 24, 0, 24);
            int index = i;
            if (onRowClick != null) {
                row.setOnClickListener(v -> onRowClick.accept(index));
            }
            list.addView(row);
        }
    }

    @Override
    public void showError(String text) {
        shownErrors++;
        show(R.id.login_unify_page_error, text);
    }

    @Override
    public void showErrorToast(String text) {
        hideLoading();
        super.showErrorToast(text);
    }

    @Override
    public void showDialog(String title, String message, String positive, String negative,
                           View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        hideLoading();
        super.showDialog(title, message, positive, negative, positiveListener, negativeListener);
    }

    @Override
    public LoginState getLoginState() {
        return state;
    }
}
