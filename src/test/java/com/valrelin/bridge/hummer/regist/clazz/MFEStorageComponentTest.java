/*
 * Exercises the MFEStorage bridge's round trip on one key. Before any write, getData returns an
 * empty string and exist returns false. setData stores JSON text that getData returns unchanged,
 * and remove makes exist false again.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import static org.junit.Assert.assertEquals;

import com.didi.hummer.context.a_2;
import com.valrelin.ScriptPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MFEStorageComponentTest {

    @Test
    public void scriptDataIsStoredReadAndRemoved() throws Exception {
        a_2 page = ScriptPage.open();
        page.invoke("MFEStorage", 1, "constructor");
        // A missing key reads as "", not null.
        assertEquals("", page.invoke("MFEStorage", 1, "getData", "k"));
        assertEquals(false, page.invoke("MFEStorage", 1, "exist", "k"));
        page.invoke("MFEStorage", 1, "setData", "k", "{\"x\":\"y\"}");
        assertEquals(true, page.invoke("MFEStorage", 1, "exist", "k"));
        assertEquals("{\"x\":\"y\"}", page.invoke("MFEStorage", 1, "getData", "k"));
        page.invoke("MFEStorage", 1, "remove", "k");
        assertEquals(false, page.invoke("MFEStorage", 1, "exist", "k"));
    }
}
