// Stand-in for the script engine's built-in "List" component (see NativeComponent).
package com.didi.hummer.component.list;

import com.didi.hummer.component.NativeComponent;

public class ListComponent extends NativeComponent {
    public ListComponent() {
        super("List");
    }
}
