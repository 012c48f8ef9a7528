package com.didi.unifylogin.utils.option;

import com.didi.unifylogin.utils.choice.ChoiceItem;

/** The same choice as {@link ChoiceItem}, under the name VerifyNewCellPresenter uses. */
public class CodeOption extends ChoiceItem {
    public CodeOption(int id, String text) {
        super(id, text);
    }
}
