// Stand-in for the script engine's built-in "Switch" component (see NativeComponent).
package com.didi.hummer.component.switchview;

import com.didi.hummer.component.NativeComponent;

public class SwitchComponent extends NativeComponent {
    public SwitchComponent() {
        super("Switch");
    }
}
