// Stand-in for the script engine's built-in "ViewPager" component (see NativeComponent).
package com.didi.hummer.component.viewpager;

import com.didi.hummer.component.NativeComponent;

public class ViewPagerComponent extends NativeComponent {
    public ViewPagerComponent() {
        super("ViewPager");
    }
}
