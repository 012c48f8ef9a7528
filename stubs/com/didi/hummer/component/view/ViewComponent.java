// Stand-in for the script engine's built-in "View" component (see NativeComponent).
package com.didi.hummer.component.view;

import com.didi.hummer.component.NativeComponent;

public class ViewComponent extends NativeComponent {
    public ViewComponent() {
        super("View");
    }
}
