// Stand-in for the script engine's built-in "CanvasPath" component (see NativeComponent).
package com.didi.hummer.component.canvas;

import com.didi.hummer.component.NativeComponent;

public class CanvasPathComponent extends NativeComponent {
    public CanvasPathComponent() {
        super("CanvasPath");
    }
}
