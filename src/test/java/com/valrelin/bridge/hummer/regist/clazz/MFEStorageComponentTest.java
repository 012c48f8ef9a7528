package com.valrelin.bridge.hummer.regist.clazz;

import static org.junit.Assert.assertEquals;

import com.didi.hummer.bridges.f;
import com.didi.hummer.context.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MFEStorageComponentTest {

    @Test
    public void scriptDataIsStoredReadAndRemoved() throws Exception {
        com.didi.hummer.a_2.a(RuntimeEnvironment.getApplication());
        a_2 page = new a_2(RuntimeEnvironment.getApplication());
        f.a(page);
        page.invoke("MFEStorage", 1, "constructor");
        assertEquals("", page.invoke("MFEStorage", 1, "getData", "k"));
        assertEquals(false, page.invoke("MFEStorage", 1, "exist", "k"));
        page.invoke("MFEStorage", 1, "setData", "k", "{\"x\":\"y\"}");
        assertEquals(true, page.invoke("MFEStorage", 1, "exist", "k"));
        assertEquals("{\"x\":\"y\"}", page.invoke("MFEStorage", 1, "getData", "k"));
        page.invoke("MFEStorage", 1, "remove", "k");
        assertEquals(false, page.invoke("MFEStorage", 1, "exist", "k"));
    }
}
