/*
 * Checks that PushSelector picks one transport item from config JSON and records that item's port
 * as the assigned port.
 */
package com.didi.sdk.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushConfigProviderTest {

    @Test
    public void providedConfigSelectsTransportItem() {
        // The shipped provider's JSON selects "push_new" at version "2", loaded by name, on port
        // 25443.
        PushItem item = PushSelector.getInstance().select(new PushConfigProvider().getConfigJson());
        assertEquals("push_new", item.name);
        assertEquals(PushItem.LoadType.LOAD_FROM_NAME, item.type);
        assertEquals("2", item.ver);
        assertEquals(25443, PushSelector.getInstance().getAssignedPort());
    }

    @Test
    public void itemOfUnknownTypeIsSkippedAndLaterItemsStillCompete() {
        // The middle item has a type the selector skips; the assigned port 2 comes from the third
        // item, so the skipped item does not end the selection.
        PushSelector.getInstance().select("{\"l\":[{\"priority\":1,\"port\":1},{\"type\":\"LOAD_FROM_URL\"},"
                + "{\"priority\":2,\"port\":2}]}");
        assertEquals(2, PushSelector.getInstance().getAssignedPort());
    }
}
