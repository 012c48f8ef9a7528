// Stand-in for the script engine's built-in "CanvasView" component (see NativeComponent).
package com.didi.hummer.component.canvas;

import com.didi.hummer.component.NativeComponent;

public class CanvasViewComponent extends NativeComponent {
    public CanvasViewComponent() {
        super("CanvasView");
    }
}
