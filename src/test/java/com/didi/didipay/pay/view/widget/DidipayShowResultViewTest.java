package com.didi.didipay.pay.view.widget;

import android.app.Activity;
import android.os.Looper;

import com.didi.didipay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The paid-result widget closes once, by countdown or by its button (didipay-28). */
@RunWith(RobolectricTestRunner.class)
public class DidipayShowResultViewTest {

    private final AtomicInteger closed = new AtomicInteger();

    private DidipayShowResultView view() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DidipayShowResultView view = new DidipayShowResultView(activity);
        view.setIResult(closed::incrementAndGet);
        return view;
    }

    @Test
    public void countdownClosesOnceAfterThreeSeconds() {
        DidipayShowResultView view = view();
        view.startCountdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, closed.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, closed.get());
    }

    @Test
    public void buttonClosesAndStopsTheCountdown() {
        DidipayShowResultView view = view();
        view.startCountdown();
        view.findViewById(R.id.didipay_result_paybtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, closed.get());
    }
}
