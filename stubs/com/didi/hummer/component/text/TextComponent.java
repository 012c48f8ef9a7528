// Stand-in for the script engine's built-in "Text" component (see NativeComponent).
package com.didi.hummer.component.text;

import com.didi.hummer.component.NativeComponent;

public class TextComponent extends NativeComponent {
    public TextComponent() {
        super("Text");
    }
}
