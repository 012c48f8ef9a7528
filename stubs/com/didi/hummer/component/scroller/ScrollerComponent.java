// Stand-in for the script engine's built-in "Scroller" component (see NativeComponent).
package com.didi.hummer.component.scroller;

import com.didi.hummer.component.NativeComponent;

public class ScrollerComponent extends NativeComponent {
    public ScrollerComponent() {
        super("Scroller");
    }
}
