/*
 * Exercises SessionListAdapter and BannerAdapter inside a real IMMessageListActivity, created
 * after the app class has run the IM SDK's setup. Rows are built by calling getView directly with
 * the activity's list as parent, and their text views are read back. The banner test attaches a
 * RecyclerView and measures and lays it out by hand at a fixed size so its rows exist and can be
 * clicked.
 */
package com.didi.beatles.im.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.IMHelper;
import com.didi.beatles.im.R;
import com.didi.beatles.im.activity.IMMessageListActivity;
import com.didi.beatles.im.api.entity.IMNewstandResponse;
import com.didi.beatles.im.module.IMUserService;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.module.entity.IMUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
/** The session rows in the app started from its manifest (its start sets up the IM SDK). */
@Config(application = com.bralavan.shopkeeper.AppStartTest.ConsentGivenApplication.class)
public class SessionListAdapterTest {
    private IMMessageListActivity activity;

    @Before
    public void setUp() {
        // Each test gets a freshly set-up activity; its android.R.id.list view serves as the rows'
        // parent.
        activity = Robolectric.buildActivity(IMMessageListActivity.class).setup().get();
    }

    @Test
    public void sessionRowShowsNameCountAndOrderSummary() {
        final List<Boolean> empty = new ArrayList<>();
        // The second argument is told whether the list is empty each time sessions are set;
        // empty::add records each answer in order.
        SessionListAdapter adapter = new SessionListAdapter(activity, empty::add);
        IMSession session = new IMSession();
        // A type 2 session takes its row name from sessionName.
        session.type = 2;
        session.sessionName = "Shop";
        // An unread count of 120 is shown as "···" rather than a number.
        session.unreadCount = 120;
        session.lastModifyTime = System.currentTimeMillis();
        // A JSON last message with format_type 1 is summarised as the bracketed title followed by
        // the block text: "T" and "x" give "[T]x".
        session.lastMessage = "{\"format_type\":1,\"title\":\"T\",\"block\":{\"text\":\"x\"}}";
        adapter.setSessions(Collections.singletonList(session));

        ListView list = activity.findViewById(android.R.id.list);
        View row = adapter.getView(0, null, list);
        assertEquals("Shop", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("···", ((TextView) row.findViewById(R.id.message_count_notify)).getText().toString());
        assertEquals("[T]x", ((TextView) row.findViewById(R.id.message_body)).getText().toString());

        // A null session list gives zero rows and makes the callback record true after the earlier
        // false.
        adapter.setSessions(null);
        assertEquals(0, adapter.getCount());
        assertEquals(java.util.Arrays.asList(false, true), empty);
    }

    @Test
    public void peerSessionTakesNameAndMarkFromLoadedPeer() {
        // The peer comes from the IM SDK's user table, through the quick-reply service that the app's start hands on.
        IMUserService.getInstance().putUser(9L, new IMUser("Ann", "", 1));
        // A null empty-state callback must be accepted.
        SessionListAdapter adapter = new SessionListAdapter(activity, null);
        IMSession session = new IMSession();
        session.type = 1;
        // A type 1 session lists the own uid and peer 9; the row must show the peer, not the own
        // user.
        session.userIds = java.util.Arrays.asList(IMHelper.getUid(), 9L);
        session.lastMessage = "hello";
        adapter.setSessions(Collections.singletonList(session));

        View row = adapter.getView(0, null, (ListView) activity.findViewById(android.R.id.list));
        // The row is read only after idling the main looper, so any posted peer lookup has been
        // applied.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Ann", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.im_chat_mark).getVisibility());
        assertEquals("hello", ((TextView) row.findViewById(R.id.message_body)).getText().toString());
    }

    @Test
    public void bannerClickOpensItsUrl() {
        IMNewstandResponse.ActivityInfo a = new IMNewstandResponse.ActivityInfo();
        a.activity_url = "https://example.com/a";
        IMNewstandResponse.ActivityInfo b = new IMNewstandResponse.ActivityInfo();
        b.activity_url = "https://example.com/b";
        RecyclerView banners = new RecyclerView(activity);
        banners.setLayoutManager(new LinearLayoutManager(activity));
        banners.setAdapter(new BannerAdapter(activity, new IMNewstandResponse.ActivityInfo[]{a, b}));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(banners, new FrameLayout.LayoutParams(1080, 1920));
        banners.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        banners.layout(0, 0, 1080, 1920);

        banners.getChildAt(1).performClick();

        // The started intent is read from the application's shadow rather than the activity's.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/b", started.getDataString());
    }
}
