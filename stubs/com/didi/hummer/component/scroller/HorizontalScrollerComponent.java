// Stand-in for the script engine's built-in "HorizontalScroller" component (see NativeComponent).
package com.didi.hummer.component.scroller;

import com.didi.hummer.component.NativeComponent;

public class HorizontalScrollerComponent extends NativeComponent {
    public HorizontalScrollerComponent() {
        super("HorizontalScroller");
    }
}
