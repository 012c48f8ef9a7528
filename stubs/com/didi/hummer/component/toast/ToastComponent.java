// Stand-in for the script engine's built-in "Toast" component (see NativeComponent).
package com.didi.hummer.component.toast;

import com.didi.hummer.component.NativeComponent;

public class ToastComponent extends NativeComponent {
    public ToastComponent() {
        super("Toast");
    }
}
