// Stand-in for the script engine's built-in "Anchor" component (see NativeComponent).
package com.didi.hummer.component.anchor;

import com.didi.hummer.component.NativeComponent;

public class AnchorComponent extends NativeComponent {
    public AnchorComponent() {
        super("Anchor");
    }
}
