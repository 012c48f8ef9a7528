// Stand-in for the mini-program container SDK: draws a web view at its full content height into a PNG in
// the app's cache folder and gives back its path (null when nothing can be drawn or saved).
package com.didi.dimina.container.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotUtils {
    public static String captureWebView(Activity activity, ViewGroup webView, int contentHeight) {
        if (activity == null || webView == null) {
            return null;
        }
        int width = webView.getWidth() > 0 ? webView.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = Math.max(contentHeight, webView.getHeight());
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        File file = new File(activity.getCacheDir(), "dimina_screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
