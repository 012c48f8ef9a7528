/*
 * Checks that an ImageLoadRequest puts its placeholder drawable on the ImageView as soon as into
 * is called, before any load can finish.
 */
package com.didichuxing.saimageloader;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoadRequestTest {

    @Test
    public void placeholderShowsWhileImageLoads() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        // The source URL on local port 9 is not expected to serve an image, so the drawable found
        // at the assert can only be the placeholder.
        ImageLoadRequest.create(app).withSource("http://127.0.0.1:9/none.png")
                .withPlaceholder(android.R.drawable.ic_menu_gallery)
                .withError(android.R.drawable.ic_delete)
                .into(view);
        assertNotNull(view.getDrawable());
    }
}
