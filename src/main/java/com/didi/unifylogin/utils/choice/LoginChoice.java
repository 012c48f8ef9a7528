package com.didi.unifylogin.utils.choice;

/** The same choice as {@link ChoiceItem}, under the name SignInByCodePresenter uses. */
public class LoginChoice extends ChoiceItem {
    public LoginChoice(int id, String text) {
        super(id, text);
    }
}
