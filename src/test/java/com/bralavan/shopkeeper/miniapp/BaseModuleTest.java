/*
 * Checks BaseModule's two callback kinds. A single callback fires once per registration and is
 * then removed. Multi callbacks under one key are kept in a list: each notify runs and removes the
 * most recently registered one, and the key itself is dropped once its list is empty.
 */
package com.bralavan.shopkeeper.miniapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.didi.dimina.container.bridge.a.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One-shot and multi callbacks of a mini-program module. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseModuleTest {

    @Test
    public void callbacksFireOnceAndAreThenForgotten() {
        BaseModule module = new BaseModule(null);
        // An array, because lambdas may only mutate captured locals through a reference.
        final int[] calls = new int[3];
        module.registerJsSingleCallBack("k", args -> calls[0]++);
        module.notifyJsSingleCallBack("k", 1);
        // The first notify removed the callback, so this one and the unknown key reach nothing.
        module.notifyJsSingleCallBack("k", 1);
        module.notifyJsSingleCallBack("unknown", 1);
        assertEquals(1, calls[0]);

        c_2 first = args -> calls[1]++;
        final Object[][] received = new Object[1][];
        c_2 last = args -> {
            calls[2]++;
            received[0] = args;
        };
        module.registerJsCallBack("m", first);
        module.registerJsCallBack("m", last);
        // Only the last registered callback runs, and it receives the notify arguments in order.
        module.notifyCallBack("m", 30.27, 120.15);
        assertEquals(0, calls[1]);
        assertEquals(1, calls[2]);
        assertArrayEquals(new Object[]{30.27, 120.15}, received[0]);
        // The next notify reaches the earlier callback; with the list now empty, the key leaves
        // the map.
        module.notifyCallBack("m", "y");
        assertEquals(1, calls[1]);
        assertFalse(module.getJsCallBackMaps().containsKey("m"));
    }
}
