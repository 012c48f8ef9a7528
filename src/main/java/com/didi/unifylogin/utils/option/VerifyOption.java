package com.didi.unifylogin.utils.option;

import com.didi.unifylogin.utils.choice.ChoiceItem;

/** The same choice as {@link ChoiceItem}, under the name ChangeCellPresenter2 uses. */
public class VerifyOption extends ChoiceItem {
    public VerifyOption(int id, String text) {
        super(id, text);
    }
}
