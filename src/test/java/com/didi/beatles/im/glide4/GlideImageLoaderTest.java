/*
 * Loads a small PNG written to the cache dir through GlideImageLoader and checks that the image
 * reaches the target view and the success callback. Each target is measured and laid out at 50 ×
 * 50 so the load has a size to work with, and await alternates sleeps with main-looper idles,
 * since Glide decodes away from the test thread and delivers its result on the main looper.
 */
package com.didi.beatles.im.glide4;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.didi.beatles.im.utils.imageloader.ImageCallback;
import com.didi.beatles.im.utils.imageloader.ImageLoader;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideImageLoaderTest {

    @Test
    public void fileImageReachesImageViewAndCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = png(app);
        ImageView view = laidOut(new ImageView(app));
        final AtomicInteger success = new AtomicInteger();

        // The loader is the one the service registry hands to the IM SDK.
        ImageLoader loader = ServiceLoader.load(ImageLoader.class).get();
        // The service registry must hand out this loader class for the ImageLoader interface.
        assertTrue(loader instanceof GlideImageLoader);
        // init returns the loader, so the display call chains onto it.
        loader.init(app).displayWithCallback(png, view, counting(success));
        await(success);
        assertNotNull(view.getDrawable());
    }

    private static File png(Application app) throws Exception {
        File png = new File(app.getCacheDir(), "dot.png");
        // An 8 × 8 bitmap filled with one opaque colour, saved as a PNG at quality 100.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static <T extends View> T laidOut(T view) {
        // Exact 50 × 50 measure specs and a layout give the view a non-zero size, which a Glide
        // view target waits for before it loads.
        view.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 50, 50);
        return view;
    }

    private static ImageCallback counting(final AtomicInteger success) {
        return new ImageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Bitmap b) {
                // Only onSuccess counts; onStart and onFailed do nothing, so a failed load shows
                // up as a timeout in await.
                success.incrementAndGet();
            }

            @Override
            public void onFailed() {
            }
        };
    }

    private static void await(AtomicInteger success) throws InterruptedException {
        // At most 100 × 50 ms, about 5 s, before the final assertion fails.
        for (int i = 0; i < 100 && success.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(success.get() > 0);
    }

    @Test
    public void optionsLoadIntoImageViewReachesCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = laidOut(new ImageView(app));
        AtomicInteger success = new AtomicInteger();
        // Null for both option arguments must be accepted, with the load still reaching the view
        // and the callback.
        new GlideImageLoader().init(app).displayWithOptions(png(app), view, null, null, counting(success));
        await(success);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void clearedLoadLeavesNoBitmapAsBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View view = laidOut(new View(app));
        AtomicInteger success = new AtomicInteger();
        // A plain View, not an ImageView, gets the loaded image as its background.
        new GlideImageLoader().init(app).displayWithCallback(png(app), view, counting(success));
        await(success);
        assertNotNull(view.getBackground());

        // Clearing the load through Glide must also remove the background the loader set.
        com.bumptech.glide.Glide.with(app).clear(view);
        assertNull(view.getBackground());
    }
}
