/*
 * Detects a WebView that shows a single uniform color, taken as a blank screen, and reports it.
 * bindWebView hooks new-picture events, and each event runs checkWhiteScreen, throttled to once
 * per 600 ms. That method queues a task on a single worker thread, and the task waits 500 ms and
 * then draws the view at half size on the UI thread. It samples the drawing in ten horizontal
 * bands to decide blank or not. Two blank results in a row report through RavenSdk. One non-blank
 * result ends the session quietly. startCheck must be called to open a session, and
 * finishCheck(true) releases the view and stops the worker.
 */
package com.didi.didipay.pay.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.didi.raven.RavenSdk;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WhiteScreenChecker {

    /**
     * Set to true only in bindWebView, when the lookup for didipay_webview_check_switch returns an
     * object whose c() is true. Nothing here resets it.
     */
    private boolean enabled = false;

    private String trackId;

    private WebView webView;
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue();
    /**
     * One thread with an unbounded queue, so checks run one at a time in order. cancelPendingTasks
     * empties this same queue.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, this.taskQueue);

    private void checkWhiteScreen(final WebView webView) {
        if (!checking.get()) return;
        if (!enabled) return;
        long currentTime = System.currentTimeMillis();
        // lastCheckTime starts at -1, so the first picture always passes. Pictures arriving within
        // 600 ms of the last accepted one are dropped, not queued.
        if (currentTime - lastCheckTime > 600) {
            lastCheckTime = currentTime;
            final Context context = webView.getContext();

            // The URL is read when the picture arrives, so reports name the page that was showing
            // then, even if the page changes during the 500 ms wait.
            final String url = webView.getUrl();

            Runnable task = new Runnable() {
                public void run() {
                    Bitmap b = null;
                    try {
                        long startTime = System.currentTimeMillis();
                        // Only an Activity context can run the draw through runOnUiThread. Any
                        // other context ends the task with no result, and the session stays open.
                        if (context instanceof Activity) {
                            WeakReference<WebView> webViewWeakReference = new WeakReference(webView);
                            int sleepTime = 500;
                            try {
                                // An interrupted sleep is only logged, and the check continues
                                // early.
                                Thread.sleep(sleepTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            final WebView target = webViewWeakReference.get();
                            if (target == null) {
                                return;
                            }
                            final Bitmap[] holder = new Bitmap[1];
                            // The worker blocks on this latch until the UI thread has drawn.
                            // countDown sits in finally, so await returns even when drawing
                            // throws.
                            final CountDownLatch latch = new CountDownLatch(1);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // The bitmap is half the view's size and the canvas scale
                                        // matches it. A view under 2 px wide or tall makes
                                        // createBitmap throw, which leaves holder empty and ends
                                        // the task at the null check.
                                        holder[0] = Bitmap.createBitmap(target.getWidth() / 2, target.getHeight() / 2, Bitmap.Config.RGB_565);
                                        Canvas c = new Canvas(holder[0]);
                                        c.scale(0.5f, 0.5f);
                                        target.draw(c);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        latch.countDown();
                                    }
                                }
                            });
                            latch.await();
                            b = holder[0];
                            if (b == null) {
                                return;
                            }
                            int w = b.getWidth();
                            int h = b.getHeight();
                            // 第一个分区中占比最高的颜色
                            int colorOne = -100;

                            // Worked example for a 300×400 bitmap: each band is 40 rows. Sampling
                            // every 4th column and row gives 75 × 10 = 750 points per band. Each
                            // band must have a dominant color of at least 90%, and that color must
                            // be the same as band 1's. The test accepts any one color, not only
                            // white.
                            for (int k = 1; k <= 10; k++) {
                                // 用来统计每一个分区中的每种颜色的数量
                                HashMap<Integer, Integer> colorCounts = new HashMap();
                                // 总像素数
                                double totalPoint = 0;
                                // 遍历
                                for (int i = 0; i < w; i += 4) {
                                    // Band k covers rows (k-1)·h/10 up to h·k/10 with integer
                                    // division; a bitmap under 10 px tall leaves band 1 empty.
                                    for (int j = (k - 1) * h / 10; j < (h * k / 10); j += 4) {
                                        totalPoint += 1;
                                        int color = b.getPixel(i, j);
                                        int count = 0;
                                        if (colorCounts.get(color) != null) {
                                            count = colorCounts.get(color);
                                        }
                                        // 统计某种颜色的数量
                                        colorCounts.put(color, count + 1);
                                    }

                                }
                                // 根据数量进行排序（从大到小）
                                Map<Integer, Integer> sortedCounts = sortByValueDesc(colorCounts);
                                // A band with no samples ends the task with no result instead of
                                // dividing by zero in calcRatio.
                                if (sortedCounts.size() <= 0) {
                                    return;
                                }
                                // 取出排序后集合中的最大值的key和value，按照key为颜色值、value为这种颜色的数量来使用
                                int colorKey = sortedCounts.keySet().iterator().next();
                                // The first key of the sorted map is the most frequent color in
                                // this band.
                                int colorValue = sortedCounts.get(colorKey);
                                // 单一颜色在同一屏幕中占比不足90%，判定为非白屏
                                if (!(calcRatio(colorValue, totalPoint) >= 0.9)) {
                                    // 状态：非白屏状态
                                    b.recycle();
                                    // One non-uniform band is enough to end the whole session as
                                    // not blank.
                                    handleResult(false, url);
                                    return;
                                }
                                // Band 1 fixes the reference color, and any later band with a
                                // different dominant color ends the check as not blank.
                                if (k == 1) {
                                    colorOne = colorKey;
                                } else if (colorOne != colorKey) {
                                    // 颜色值变化：非白屏状态
                                    b.recycle();
                                    handleResult(false, url);
                                    return;
                                }
                            }
                            // 疑似白屏状态
                            handleResult(true, url);
                        }
                    } catch (Exception e) {
                        // Exceptions thrown anywhere in the task are logged only, and no result is
                        // recorded.
                        e.printStackTrace();
                    } finally {
                        if (b != null) {
                            b.recycle();
                        }
                    }

                }
            };
            // checking is tested again just before submitting. After executor.shutdown, execute
            // throws RejectedExecutionException, which is caught and logged.
            if (checking.get()) {
                try {
                    executor.execute(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private double calcRatio(int colorValue, double totalPoint) {
        // The ratio is rounded to two places, half up. With 750 points, 672 gives 0.896, which
        // rounds to 0.90 and passes; 670 gives 0.893, which rounds to 0.89 and fails.
        return new BigDecimal(colorValue).divide(new BigDecimal(totalPoint), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void bindWebView(WebView webView) {
        this.webView = webView;
        // Every new picture of the bound view calls checkWhiteScreen, which does nothing unless a
        // session is open and the switch is enabled.
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
                checkWhiteScreen(view);
            }
        });

        com.didichuxing.apollo.sdk.l decisionT = com.didichuxing.apollo.sdk.a_2.a("didipay_webview_check_switch");
        if (decisionT != null && decisionT.c()) {
            enabled = true;
        }
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    private long lastCheckTime = -1L;


    /**
     * These flags are atomic because the worker thread changes them through handleResult while
     * UI-thread callers read and set them.
     */
    public AtomicBoolean checking = new AtomicBoolean(false);
    public AtomicBoolean firstWhiteDetected = new AtomicBoolean(false);

    public void startCheck() {
        // Tasks still queued from an earlier session are dropped before the flags are reset. The
        // immediate check is still subject to enabled and the 600 ms throttle.
        cancelPendingTasks();
        sessionNo = "";
        checking.set(true);
        firstWhiteDetected.set(false);
        if (webView != null) {
            checkWhiteScreen(webView);
        }

    }

    /**
     * Only queued tasks are removed; a task that is already running finishes and may still call
     * handleResult.
     */
    private void cancelPendingTasks() {
        try {
            for (Runnable r : executor.getQueue()) {
                executor.remove(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishCheck(boolean isDestroy) {
        // Ending a session after one blank result reports it as blank without waiting for the
        // second confirming result.
        if (checking.get() && firstWhiteDetected.get()) {
            if (webView != null) {
                String url = webView.getUrl();
                reportWhiteScreen(url);
                checking.set(false);
                sessionNo = "";
                cancelPendingTasks();
                Log.i("aaaaa", "校验完成:白屏捕获");
            }
        }
        // On destroy the view reference is dropped and the worker stops taking new tasks, so this
        // checker cannot start another check afterwards.
        if (isDestroy) {
            webView = null;
            executor.shutdown();
        }
    }

    private void handleResult(boolean isWhite, String url) {
        Log.i("aaaaa", "状态:  isWhite：" + isWhite + ", firstWhite:" + firstWhiteDetected);
        // A blank screen is reported only after two consecutive blank results. The first one only
        // sets firstWhiteDetected and leaves the session open for the next picture.
        if (isWhite) {
            if (firstWhiteDetected.get()) {
                // 连续两次均是白屏，上报
                reportWhiteScreen(url);
                checking.set(false);
                sessionNo = "";
                cancelPendingTasks();
                Log.i("aaaaa", "校验完成: 白屏捕获");
            } else {
                firstWhiteDetected.set(true);
                // 第一次检测是白屏，暂时不做别的操作，等待下一次检测
            }
        } else {
            // A non-blank result closes the session without any report and clears the first-blank
            // mark.
            checking.set(false);
            firstWhiteDetected.set(false);
            sessionNo = "";
            cancelPendingTasks();
            Log.i("aaaaa", "校验完成：非白屏");
        }

    }

    private <K, V extends Comparable<? super V>> Map<K, V> sortByValueDesc(Map<K, V> map) {
        // Entries are sorted by count from highest to lowest, and the LinkedHashMap keeps that
        // order. Collections.sort is stable, so tied colors keep the HashMap's iteration order.
        List<Map.Entry<K, V>> list = new ArrayList<Map.Entry<K, V>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> o1,
                               Map.Entry<K, V> o2) {
                return -o1.getValue().compareTo(o2.getValue());
            }
        });

        Map<K, V> result = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    private String sessionNo;

    private void reportWhiteScreen(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("t", "whiteScreen");

        params.put("url", url);
        // The sn field is added only when sessionNo is non-empty.
        if (!TextUtils.isEmpty(sessionNo)) {
            params.put("sn", sessionNo);
        }

        // Without a trackId nothing is sent.
        if (!TextUtils.isEmpty(trackId)) {
            RavenSdk.getInstance().trackError(trackId
                    , "H5Error"
                    , "检测出webview白屏"
                    , params);
        }
    }

    /**
     * Sends the given error with the same tag and type as a blank-screen report, without sn. It
     * does not depend on enabled or an open session, only on a non-empty trackId.
     */
    public void reportError(String url, String error) {
        Map<String, Object> params = new HashMap<>();
        params.put("t", "whiteScreen");

        params.put("url", url);

        if (!TextUtils.isEmpty(trackId)) {
            RavenSdk.getInstance().trackError(trackId
                    , "H5Error"
                    , "检测出webview异常," + error
                    , params);
        }
    }
}
