// Stand-in for the script engine's built-in "TextArea" component (see NativeComponent).
package com.didi.hummer.component.input;

import com.didi.hummer.component.NativeComponent;

public class TextAreaComponent extends NativeComponent {
    public TextAreaComponent() {
        super("TextArea");
    }
}
