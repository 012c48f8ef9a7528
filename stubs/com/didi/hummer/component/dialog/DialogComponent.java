// Stand-in for the script engine's built-in "Dialog" component (see NativeComponent).
package com.didi.hummer.component.dialog;

import com.didi.hummer.component.NativeComponent;

public class DialogComponent extends NativeComponent {
    public DialogComponent() {
        super("Dialog");
    }
}
