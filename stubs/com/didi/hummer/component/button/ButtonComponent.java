// Stand-in for the script engine's built-in "Button" component (see NativeComponent).
package com.didi.hummer.component.button;

import com.didi.hummer.component.NativeComponent;

public class ButtonComponent extends NativeComponent {
    public ButtonComponent() {
        super("Button");
    }
}
