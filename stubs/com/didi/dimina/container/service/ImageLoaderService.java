// Stand-in for the mini-program container SDK: the image loader the container config hands out.
// Loads a local file directly, an http(s) URL on the container's task executor (TaskExecutor); the result (null on failure)
// comes back on the main thread, scaled to the asked size when both sides are positive.
package com.didi.dimina.container.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.didi.dimina.container.task.BackgroundTask;
import com.didi.dimina.container.task.TaskExecutor;

import java.io.InputStream;
import java.net.URL;

public class ImageLoaderService {

    public void a(Context context, String url, int width, int height, com.didi.dimina.container.service.d.a_2 callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            // The container's own task executor fetches it and hands the result to the main thread.
            TaskExecutor.INSTANCE.execute(new BackgroundTask<Bitmap>() {
                @Override
                public Bitmap compute() {
                    try (InputStream in = new URL(url).openStream()) {
                        return scale(BitmapFactory.decodeStream(in), width, height);
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                public void onComplete(Bitmap result) {
                    callback.onBitmapFinish(result);
                }
            });
            return;
        }
        String path = url != null && url.startsWith("file://") ? url.substring(7) : url;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        Bitmap result = scale(bitmap, width, height);
        main.post(() -> callback.onBitmapFinish(result));
    }

    private static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
