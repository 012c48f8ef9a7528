package com.didi.dimina.container.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void computeRunsOnSagaThreadAndResultReachesMainThread() throws Exception {
        List<String> log = new ArrayList<>();
        CountDownLatch computed = new CountDownLatch(1);
        TaskExecutor.INSTANCE.execute(new BackgroundTask<String>() {
            @Override
            public String compute() {
                log.add(Thread.currentThread().getName());
                computed.countDown();
                return "x";
            }

            @Override
            public void onComplete(String result) {
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                log.add("done:" + result);
            }
        });
        computed.await(5, TimeUnit.SECONDS);
        // The result is posted after compute returns; wait for the worker to post it.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("[Thread-Saga]-0", "done:x"), log);
    }
}
