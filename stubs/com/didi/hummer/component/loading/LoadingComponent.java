// Stand-in for the script engine's built-in "Loading" component (see NativeComponent).
package com.didi.hummer.component.loading;

import com.didi.hummer.component.NativeComponent;

public class LoadingComponent extends NativeComponent {
    public LoadingComponent() {
        super("Loading");
    }
}
