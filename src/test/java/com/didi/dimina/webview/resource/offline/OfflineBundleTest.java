/*
 * Exercises the offline bundle path: bundle rows in the hybridmodules table, the receiver for
 * offline events, the singleton OfflineBundleManager that loads bundles into an
 * OfflineResourceTree, and the web view client that serves matching URLs from files unpacked under
 * the app's files directory. Because the manager is process-wide, a @Before step resets its
 * private fields by reflection before each test. The tests check that an event received before
 * init takes effect only after init, that state 2 makes a bundle upgradable, that the tree matches
 * only URLs under a bundle's origin, and that the DAO updates rows but never inserts them.
 */
package com.didi.dimina.webview.resource.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.bralavan.shopkeeper.ui.MainActivity;
import com.bralavan.shopkeeper.ui.WebActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfflineBundleTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The manager is one per process, and an earlier test in this JVM may have started it. */
    @Before
    public void managerNotStarted() throws Exception {
        // Off by default; the one test that needs offline handling enabled turns it on itself.
        OfflineBundleManager.setOfflineEnabled(false);
        OfflineBundleManager manager = OfflineBundleManager.getInstance();
        // Sets initialized to false, dao to null and tree to an empty OfflineResourceTree, so each
        // test starts with a manager that has not run init.
        for (String name : new String[]{"initialized", "dao", "tree"}) {
            Field field = OfflineBundleManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, "tree".equals(name) ? new OfflineResourceTree() : "dao".equals(name) ? null : false);
        }
    }

    /**
     * The row is given no state, so it starts at the table default; the tests read 0 for such a
     * row before any event arrives.
     */
    private void insert(String name, String url, String version) {
        ContentValues row = new ContentValues();
        row.put("bundle_name", name);
        row.put("origin_url", url);
        row.put("version", version);
        SQLiteDatabase db = new OfflineDbHelper(app).getWritableDatabase();
        db.insert("hybridmodules", null, row);
        db.close();
    }

    /**
     * Returns -1 when no row has that bundle name.
     */
    private int state(String name) {
        try (Cursor c = new OfflineDbHelper(app).getReadableDatabase()
                .rawQuery("SELECT state FROM hybridmodules WHERE bundle_name = ?", new String[]{name})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void afterTheAppStartsAnOfflineEventIsHandledAndAPageIsServedFromItsBundle() throws Exception {
        // The name home and version 3 give the unpacked directory fusion_offline/home_3, and the
        // page path under it mirrors the part of the URL after the origin.
        insert("home", "https://a.example/h5/home", "3");
        File page = new File(app.getFilesDir(), "fusion_offline/home_3/p/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<p>offline</p>".getBytes(StandardCharsets.UTF_8));
        // Creating the launcher activity runs the app's startup, after which the broadcast below
        // is handled.
        Robolectric.buildActivity(MainActivity.class).create();

        // Event type 1 carries the bundle name under the extra key "1"; once the main looper runs,
        // the row moves to state 2.
        app.sendBroadcast(new Intent("fusion_offline_event").putExtra("fusion_offline_event_type", "1").putExtra("1", "home"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, state("home"));

        String url = "https://a.example/h5/home/p/index.html";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
        // shouldInterceptRequest is called directly on the client the activity installed, so no
        // real page load takes place.
        WebViewClient loader = shadowOf(web.a()).getWebViewClient();
        // The origin plus p/index.html resolves to the file written above, which is returned with
        // the text/html type.
        WebResourceResponse response = loader.shouldInterceptRequest(web.a(), url);
        assertEquals("text/html", response.getMimeType());
        assertEquals("<p>offline</p>", new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));
        // A missing file under the bundle and a URL outside any origin both return null, which
        // tells the web view to load them over the network as usual.
        assertNull(loader.shouldInterceptRequest(web.a(), "https://a.example/h5/home/p/missing.html"));
        assertNull(loader.shouldInterceptRequest(web.a(), "https://a.example/h5/other/index.html"));
    }

    @Test
    public void offlineEventWaitsForInitThenMarksBundleUpgradable() {
        insert("home", "https://a.example/home", "3");
        OfflineBundleManager.setOfflineEnabled(true);
        FusionOfflineEventBroadcastReceiver receiver = new FusionOfflineEventBroadcastReceiver();
        // Both the wrong-action intent and the real event arrive before init, so the row must
        // still read 0 after the looper runs.
        receiver.onReceive(app, new Intent("other").putExtra("fusion_offline_event_type", "1").putExtra("1", "home"));
        receiver.onReceive(app, new Intent("fusion_offline_event")
                .putExtra("fusion_offline_event_type", "1").putExtra("1", "home"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, state("home"));

        // Two seconds of looper time let init finish and apply the event that arrived before it.
        OfflineBundleManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, state("home"));
        // Lookup is by URL prefix. A page under the origin finds the home bundle, whose zip name
        // joins name and version as home_3.zip.
        OfflineBundleInfo info = OfflineBundleManager.getInstance().lookupBundle("https://a.example/home/index.html");
        assertEquals("home_3.zip", info.getZipFileName());
        assertTrue(info.isUpgradable());
    }

    @Test
    public void treeMatchesLoadedBundleAsPrefixOnly() {
        Gson gson = new Gson();
        OfflineResourceTree tree = new OfflineResourceTree();
        // The JSON keys bundleName, version and originUrl fill the bundle directly; the tree
        // matches against originUrl.
        OfflineBundleInfo home = gson.fromJson("{\"bundleName\":\"home\",\"version\":\"3\",\"originUrl\":\"https://a.example/h5/home\"}", OfflineBundleInfo.class);
        tree.addBundle(home);
        // assertSame: the tree returns the same object it was given, not a copy.
        assertSame(home, tree.lookupBundle("https://a.example/h5/home/p/index.html"));
        // A different path on the same host, the same path on another host, and any URL looked up
        // in an empty tree all return null.
        assertNull(tree.lookupBundle("https://a.example/h5/other"));
        assertNull(tree.lookupBundle("https://b.example/h5/home"));
        assertNull(new OfflineResourceTree().lookupBundle("https://a.example/x"));
    }

    @Test
    public void treeLookupOfUrlWithoutHostFindsNothing() {
        OfflineResourceTree tree = new OfflineResourceTree();
        tree.addBundle(new Gson().fromJson("{\"bundleName\":\"home\",\"originUrl\":\"https://a.example/h5\"}", OfflineBundleInfo.class));
        // about:blank has no host part, and lookup returns null rather than throwing.
        assertNull(tree.lookupBundle("about:blank"));
    }

    @Test
    public void upgradableOnlyInStateTwoAndNotForBaseOrRevokedVersion() {
        Gson gson = new Gson();
        // With no state in the JSON the int stays 0, and state 0 is not upgradable.
        OfflineBundleInfo info = gson.fromJson("{\"bundleName\":\"home\",\"version\":\"3\"}", OfflineBundleInfo.class);
        assertFalse(info.isUpgradable());
        info.setState(2);
        assertTrue(info.isUpgradable());
        // The versions this test calls base and revoked are excluded even in state 2.
        OfflineBundleInfo base = gson.fromJson("{\"bundleName\":\"home\",\"version\":\"10000000\",\"state\":2}", OfflineBundleInfo.class);
        OfflineBundleInfo revoked = gson.fromJson("{\"bundleName\":\"home\",\"version\":\"-20000000\",\"state\":2}", OfflineBundleInfo.class);
        assertFalse(base.isUpgradable());
        assertFalse(revoked.isUpgradable());
    }

    @Test
    public void daoUpdatesExistingRowAndNeverInserts() {
        insert("home", "https://a.example/home", "3");
        OfflineModuleDao dao = new OfflineModuleDao(app);
        OfflineBundleInfo info = new Gson().fromJson("{\"bundleName\":\"home\",\"version\":\"4\",\"state\":2}", OfflineBundleInfo.class);
        // Updates the existing home row to version 4 and state 2.
        dao.updateBundleInfo(info);
        // No row exists for this name and none is added, so the table still holds a single row
        // afterwards.
        dao.updateBundleInfo(new Gson().fromJson("{\"bundleName\":\"none\",\"version\":\"1\"}", OfflineBundleInfo.class));
        dao.close();
        try (Cursor c = new OfflineDbHelper(app).getReadableDatabase()
                .rawQuery("SELECT bundle_name, version, state FROM hybridmodules", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("4", c.getString(1));
            assertEquals(2, c.getInt(2));
        }
    }
}
