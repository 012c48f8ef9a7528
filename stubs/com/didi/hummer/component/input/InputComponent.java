// Stand-in for the script engine's built-in "Input" component (see NativeComponent).
package com.didi.hummer.component.input;

import com.didi.hummer.component.NativeComponent;

public class InputComponent extends NativeComponent {
    public InputComponent() {
        super("Input");
    }
}
