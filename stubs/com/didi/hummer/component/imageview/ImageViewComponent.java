// Stand-in for the script engine's built-in "Image" component (see NativeComponent).
package com.didi.hummer.component.imageview;

import com.didi.hummer.component.NativeComponent;

public class ImageViewComponent extends NativeComponent {
    public ImageViewComponent() {
        super("Image");
    }
}
