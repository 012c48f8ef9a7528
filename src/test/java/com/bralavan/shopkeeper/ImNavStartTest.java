/*
 * Drives the IM and navigation SDKs inside the consented app. A stored login sets IM's uid, and
 * sessions put into the message store show up as rows on the session list screen. Deleting a quick
 * reply in the bottom-bar panel updates both the stored list and the adapter. A plugin message
 * stored through DaoOutAbility reaches the store and the event listeners. Route traffic events are
 * filtered by route id before they reach the listener and the overlay. Each test seeds the
 * process-wide singletons it reads before it acts.
 */
package com.bralavan.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.IMHelper;
import com.didi.beatles.im.R;
import com.didi.beatles.im.access.core.EventListener;
import com.didi.beatles.im.access.outAbility.DaoOutAbility;
import com.didi.beatles.im.access.outAbility.DaoOutAbilityTest;
import com.didi.beatles.im.activity.IMMessageListActivity;
import com.didi.beatles.im.module.IMMessageStore;
import com.didi.beatles.im.module.IMUserService;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.module.entity.IMUser;
import com.didi.beatles.im.notify.EventNotifier;
import com.didi.beatles.im.notify.IMDataManager;
import com.didi.beatles.im.views.bottombar.panel.BottomBarController;
import com.didi.hawiinav.passenger.PassengerController;
import com.didi.hawiinav.passenger.PassengerControllerTest;
import com.didi.map.core.element.TrafficEventItem;
import com.didi.navi.outer.data.RouteResult;
import com.didi.unifylogin.base.net.pojo.entity.LoginStatusData;
import com.didi.unifylogin.store.LoginStore;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * IM and navigation as the host SDKs call them, in the app started from its
 * manifest with consent stored (see AppStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ConsentGivenApplication.class)
public class ImNavStartTest {
    /**
     * Application the runner built from the config annotation; the traffic test hands it to
     * PassengerControllerTest.onSearchedRoute.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tasks posted to the main thread run only when the test idles the main looper, so adapter
     * fills and posted UI updates land here.
     */
    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Without a measure and layout pass a ListView or RecyclerView creates no child rows, so
     * getChildCount stays 0; this gives the view a fixed 1080 by 1920 frame.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Arrays.asList keeps the varargs order, and a call with no ids gives an empty user list, as
     * for "Shop" and "Gate".
     */
    private static IMSession session(int type, String name, long time, Long... userIds) {
        IMSession session = new IMSession();
        session.type = type;
        session.sessionName = name;
        session.lastModifyTime = time;
        session.userIds = Arrays.asList(userIds);
        return session;
    }

    @Test
    public void aSignInGivesImItsUser() {
        LoginStatusData signedIn = new LoginStatusData();
        // Stored as the string "4242"; IMHelper.getUid answers with the long 4242.
        signedIn.uid = "4242";
        LoginStore.getInstance().saveStatusData(signedIn);

        assertEquals(4242L, IMHelper.getUid());
    }

    @Test
    public void imSessionScreenListsSessionsWithNames() {
        // The current uid, so that session 103's users are this user plus 7, and its row shows the
        // other user, "Ann".
        long me = IMHelper.getUid();
        IMUserService.getInstance().putUser(7L, new IMUser("Ann", null, 1));
        IMSession shop = session(2, "Shop", 3000L);
        shop.draft = "see you";
        IMSession gate = session(2, "Gate", 2000L);
        gate.lastMsgStatus = 300;
        // Empty title with a from/to block: the row shows "[Not sent]" for status 300, followed by
        // the two ends joined by a hyphen.
        gate.lastMessage = "{\"format_type\":2,\"title\":\"\",\"block\":{\"from\":\"Gate A\",\"to\":\"Gate B\"}}";
        IMMessageStore.getInstance().putSession(101L, gate);
        IMMessageStore.getInstance().putSession(102L, shop);
        // Sessions 103 and 104 have no name: 103 takes "Ann" from the user service, and 104, of
        // type 4, shows as "Assistant" with "[New message]".
        IMMessageStore.getInstance().putSession(103L, session(1, null, 5000L, me, 7L));
        IMMessageStore.getInstance().putSession(104L, session(4, null, 4000L, me, 8L));

        IMMessageListActivity screen = Robolectric.buildActivity(IMMessageListActivity.class).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        layOut(list);
        idleMain();

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.shop_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.message_body)).getText());
        }
        // Rows follow lastModifyTime descending (5000 Ann, 4000 Assistant, 3000 Shop, 2000 Gate),
        // not insertion order. Ann's body is empty because session 103 has neither a message nor a
        // draft.
        assertEquals(Arrays.asList("Ann|", "Assistant|[New message]", "Shop|[Draft] see you",
                "Gate|[Not sent] Gate A-Gate B"), rows);
    }

    @Test
    public void quickReplyDeletedFromThePanelLeavesTheStoredList() {
        // The stored list has two entries, while the controller below is handed three, including
        // "typed".
        IMDataManager.getInstance().setQuickTexts(Arrays.asList("On my way", "Thanks"));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(chat);
        chat.setContentView(host);
        View root = LayoutInflater.from(chat).inflate(R.layout.im_bottom_bar, host, false);
        host.addView(root);
        BottomBarController controller = new BottomBarController(root, 0);
        try {
            controller.setQuickTexts(Arrays.asList("On my way", "Thanks", "typed"), true);
            controller.showPanel(1, false);
            RecyclerView list = root.findViewById(R.id.bottom_list);
            layOut(list);
            // Deletes the first row, "On my way".
            list.getChildAt(0).findViewById(R.id.im_quick_text_del).performClick();

            // The stored list drops the deleted text and keeps only "Thanks".
            assertEquals(Collections.singletonList("Thanks"), IMDataManager.getInstance().getQuickTexts());
            // A second layout pass makes the RecyclerView rebind rows after the adapter changed.
            layOut(list);
            // One row is left, not two: after the delete the panel shows the stored list, so
            // "typed", which was only handed to the controller, is gone as well.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("Thanks", ((TextView) list.getChildAt(0).findViewById(R.id.im_quick_text)).getText());
        } finally {
            // Runs in finally so release happens even when an assertion fails.
            controller.release();
        }
    }

    @Test
    public void pluginMessageStoredThroughDaoOutAbilityIsKeptAndReported() {
        final List<String> seen = new ArrayList<>();
        // The listener writes into the same list as the completion callback, so the order of
        // entries shows the event arrived before the "ok" result.
        EventListener listener = (id, cont, time) -> seen.add(id + " " + cont);
        EventNotifier.INSTANCE.addListener(listener);
        try {
            // The Unconfined dispatcher starts the coroutine on the calling thread, so the store
            // write and both callbacks finish before the call returns and before the listener is
            // removed.
            DaoOutAbility.insertOrReplacePlugin(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()),
                    5L, 9L, "{\"card\":1}", DaoOutAbilityTest.recordingInto(seen));
        } finally {
            EventNotifier.INSTANCE.removeListener(listener);
        }
        assertEquals("{\"card\":1}", IMMessageStore.getInstance().getPlugin(5L, 9L));
        // Event id first, then content carrying session id 5 and message id 9, then the completion
        // result.
        assertEquals(Arrays.asList("im_plugin_changed {\"sid\":5,\"mid\":9}", "ok"), seen);
    }

    @Test
    public void trafficEventsOfTheCurrentRouteReachListenerAndOverlay() throws Exception {
        PassengerController controller = PassengerControllerTest.onSearchedRoute(app);
        final List<TrafficEventItem> events = new ArrayList<>();
        controller.setTrafficEventListener(events::addAll);

        RouteResult result = new RouteResult();
        result.hasTrafficEvent = true;
        // Two events: one on the controller's current route and one on route -1; only the first
        // must get through.
        result.trafficEventData = ("[{\"routeId\":" + controller.getRouteId() + ",\"lat\":40.005,\"lng\":116.0},"
                + "{\"routeId\":-1,\"lat\":39.0,\"lng\":115.0}]").getBytes(StandardCharsets.UTF_8);
        controller.updateRouteData(result);

        assertEquals(1, events.size());
        assertEquals(40.005, events.get(0).point.point.latitude, 0);
        // The overlay's point list is read by reflection; assertSame checks that the overlay holds
        // the very point object given to the listener.
        Field overlay = PassengerController.class.getDeclaredField("naviOverlay");
        overlay.setAccessible(true);
        Field points = overlay.getType().getDeclaredField("trafficEventPoints");
        points.setAccessible(true);
        List<?> shown = (List<?>) points.get(overlay.get(controller));
        assertEquals(1, shown.size());
        assertSame(events.get(0).point, shown.get(0));
    }
}
