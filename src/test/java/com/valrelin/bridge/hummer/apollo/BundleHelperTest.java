/*
 * Tests BundleHelper against the app's files directory and a local TestServer. It covers reading
 * an installed bundle from its "info" JSON and versioned script, comparing dotted versions number
 * by number, and refusing downloads that fail the signature check or are not zip archives. The
 * download tests put the bundle's name, URL, sign and version into com.didichuxing.apollo.sdk.a_2
 * under "<name>_key" and pass that key to fetchBundle. fetchFailure then pumps the main looper
 * until onFailure has stored an exception. Each test sets the application on ApplicationHolder
 * before touching BundleHelper.
 */
package com.valrelin.bridge.hummer.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valrelin.TestServer;
import com.valrelin.bridge.hummer.apollo.file.FileUtils;
import com.valrelin.bridge.hummer.apollo.file.Md5Utils;
import com.valrelin.function.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundleHelperTest {

    @Test
    public void readsTheNewerLocalBundle() {
        Context ctx = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        // The layout expected is JsBundles/<name>/info holding bundleName and version, beside a
        // script named <name>_<version>.js, here b_2.0.0.js.
        File dir = new File(ctx.getFilesDir(), "JsBundles/b");
        dir.mkdirs();
        FileUtils.writeString(new File(dir, "info").getPath(), "{\"bundleName\":\"b\",\"version\":\"2.0.0\"}");
        FileUtils.writeString(new File(dir, "b_2.0.0.js").getPath(), "x");

        BundleInfo info = BundleHelper.readBundle(ctx, "b", "JsBundles");
        assertEquals("2.0.0", info.version);
        // The file holds "x" with no newline, yet it reads back as "x\n", because the reader adds
        // a line break after the last line.
        assertEquals("x\n", info.localJs);
        // An unknown bundle under an empty folder name yields null rather than an exception.
        assertNull(BundleHelper.readBundle(ctx, "missing", ""));
    }

    @Test
    public void versionsCompareByNumber() {
        // 2 < 10 as numbers gives -1, whereas a string comparison of "1.2" and "1.10" would rank
        // "1.2" higher.
        assertEquals(-1, BundleHelper.compareVersion("1.2", "1.10"));
        // Missing parts count as zero, so "1" equals "1.0.0".
        assertEquals(0, BundleHelper.compareVersion("1.0.0", "1"));
        assertEquals(1, BundleHelper.compareVersion("1.0.1", "1"));
        // A null version ranks below any given version.
        assertEquals(1, BundleHelper.compareVersion("1", null));
    }

    @Test
    public void aDownloadWithAnotherSignatureIsRefused() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        try (TestServer server = new TestServer().answer(200, "zip bytes")) {
            // "00" cannot match an MD5 of the served body, so the fetch must fail with the
            // mismatch message.
            Exception failure = fetchFailure(ctx, server, "remote", "00");
            assertEquals("download bundle failed. md5 not match", failure.getMessage());
            // The shared client's read timeout is expected to be 30000 ms.
            assertEquals(30000L, ApolloHttpClient.getHttpClient(ctx).getReadTimeout());
            // Exactly one request shows the mismatch is not retried.
            assertEquals(1, server.requests.size());
        }
    }

    @Test
    public void aSignedDownloadThatIsNoArchiveIsNotInstalled() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        try (TestServer server = new TestServer().answer(200, "zip bytes")) {
            // The sign is the real MD5 of the served body, so the check passes and the failure
            // comes from unpacking "zip bytes", which is no archive.
            fetchFailure(ctx, server, "broken", Md5Utils.md5(server.body));
            // No info file means nothing was installed for the broken bundle.
            assertFalse(new File(ctx.getFilesDir(), "JsBundles/broken/info").exists());
        }
    }

    /** Offers bundle name, served by server and signed sign, under name_key; waits for and returns the fetch's failure. */
    private static Exception fetchFailure(Context ctx, TestServer server, String name, String sign) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("bundle_name", name);
        params.put("bundle_url", server.url() + "/" + name + ".zip");
        params.put("bundle_sign", sign);
        params.put("version", "3.0.0");
        com.didichuxing.apollo.sdk.a_2.put(name + "_key", true, params);
        // A one-slot array lets the anonymous callback store the exception in a local the method
        // can read.
        final Exception[] failure = new Exception[1];
        BundleHelper.fetchBundle(ctx, name + "_key", new BundleHelper.FetchCallback() {
            @Override
            public void onSuccess(BundleInfo bundleInfo) {
            }

            @Override
            public void onFailure(Exception e) {
                failure[0] = e;
            }
        });
        // Waits up to 5 s; if onFailure never runs, fetchFailure returns null.
        TestServer.await(() -> failure[0] != null);
        return failure[0];
    }
}
