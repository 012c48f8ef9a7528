/*
 * Drives BottomBarController over the inflated bottom-bar layout inside a bare activity, showing
 * panels by number and checking what becomes visible and which PanelListener callback fires. The
 * listener appends one formatted string per callback to calls, so each test compares calls against
 * the exact expected sequence. setUp builds a fresh controller for each test and tearDown releases
 * it. RecyclerView rows exist only after layOut measures and lays out the list, so every tap goes
 * through it first.
 */
package com.didi.beatles.im.views.bottombar.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.model.AccessItem;
import com.didi.beatles.im.module.IMEmojiModule;
import com.didi.beatles.im.notify.IMDataManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
/** The panels in the app started from its manifest (its start sets up the IM SDK). */
@Config(application = com.bralavan.shopkeeper.AppStartTest.ConsentGivenApplication.class)
public class BottomBarControllerTest {
    private Activity activity;
    private View root;
    private BottomBarController controller;
    /**
     * Each callback adds one entry, for example onTextClicked("hi", 0) becomes "text:hi:0" and
     * onItemClicked(one, true) becomes "item:one:true".
     */
    private final List<String> calls = new ArrayList<>();

    private final PanelListener listener = new PanelListener() {
        @Override
        public void onClosed() {
            calls.add("closed");
        }

        @Override
        public void onEmojiSelected(String text, String md5, String url) {
            calls.add("emoji:" + text + ":" + md5 + ":" + url);
        }

        @Override
        public void onItemClicked(AccessItem item, boolean fromUser) {
            calls.add("item:" + item.name + ":" + fromUser);
        }

        @Override
        public void onTextClicked(String text, int idx) {
            calls.add("text:" + text + ":" + idx);
        }

        @Override
        public void onTextRemoved(int idx) {
            calls.add("removed:" + idx);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        // Inflating with attachToRoot false and then adding the view makes root the bar itself,
        // with layout params generated for the host.
        root = LayoutInflater.from(activity).inflate(R.layout.im_bottom_bar, host, false);
        host.addView(root);
        controller = new BottomBarController(root, 0);
        controller.setListener(listener);
    }

    /**
     * RecyclerView creates child views only during layout, so the list is measured and laid out at
     * a fixed 1080 by 1920 before its first row is taken; the result is null when the adapter is
     * empty.
     */
    private View layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @After
    public void tearDown() {
        // Released after every test; the quick-reply test shows the controller reacting to
        // IMDataManager's shared quick texts while it is alive.
        controller.release();
    }

    @Test
    public void quickReplyPanelShowsTextsAndReportsTaps() {
        controller.setQuickTexts(Arrays.asList("hi", "ok"), false);
        controller.showPanel(1, false);

        RecyclerView list = root.findViewById(R.id.bottom_list);
        // The list's grandparent is the panel container, and it must be visible once panel 1 is
        // shown.
        assertEquals(View.VISIBLE, ((View) list.getParent().getParent()).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping the first row reports its text together with index 0.
        layOut(list).findViewById(R.id.im_quick_text).performClick();
        assertEquals(Collections.singletonList("text:hi:0"), calls);

        // The texts are set through the shared IMDataManager rather than the controller, yet the
        // shown adapter still updates to three rows.
        IMDataManager.getInstance().setQuickTexts(Arrays.asList("a", "b", "c"));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void functionPanelKeepsSetItemsBeforeAppendedOnes() {
        AccessItem i1 = new AccessItem("one"), i2 = new AccessItem("two"), i3 = new AccessItem("three");
        // This item is expected to be absent: setFuncItems replaces the list, while
        // appendFuncItems adds after it, giving one, two, three.
        controller.addFuncItem(new AccessItem("dropped"));
        controller.setFuncItems(Arrays.asList(i1, i2));
        controller.appendFuncItems(Collections.singletonList(i3));

        controller.showPanel(2, false);
        assertEquals(Arrays.asList(i1, i2, i3), controller.getSelectedItems());
        // The function grid is child 1 of the root layout.
        RecyclerView grid = (RecyclerView) ((ViewGroup) root).getChildAt(1);
        layOut(grid).performClick();
        // After this call calls holds only "item:one:true", so the click on the first cell was
        // reported with fromUser true and the null selection added no entry.
        controller.notifyItemSelected(null, true);
        assertEquals(Collections.singletonList("item:one:true"), calls);
    }

    @Test
    public void customPanelClosesAfterItsOutAnimation() {
        TextView custom = new TextView(activity);
        controller.setCustomView(custom, true);
        controller.showPanel(3, true);

        ViewGroup content = root.findViewById(R.id.im_btm_cus_content);
        assertSame(custom, content.getChildAt(0));
        View back = root.findViewById(R.id.im_btm_cus_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        // Pressing back starts the out animation, and the closed callback is expected only after
        // that animation ends.
        back.performClick();
        // Asking for the transformation at a time far past the animation's end makes it finish.
        content.getAnimation().getTransformation(Long.MAX_VALUE / 2, new android.view.animation.Transformation());
        // Advancing the main looper by one second runs work posted when the animation ended, which
        // is what reports closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("closed"), calls);
    }

    @Test
    public void emojiPanelShowsOnlyTheGrid() {
        controller.setEmojiItems(Collections.singletonList(new IMEmojiModule("smile", "m5", "http://e/1")));
        controller.showPanel(4, false);

        // The emoji panel is child 3 of the root; only its emoji grid is expected to stay visible.
        View panel = ((ViewGroup) root).getChildAt(3);
        assertEquals(View.GONE, panel.findViewById(R.id.im_bottombar_switch).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_list).getVisibility());
        layOut((RecyclerView) panel.findViewById(R.id.emoji_recyclerview)).performClick();
        assertEquals(Collections.singletonList("emoji:smile:m5:http://e/1"), calls);

        // Showing panel 7 hides the emoji panel, and the user view slot is still an uninflated
        // ViewStub.
        controller.showPanel(7, false);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(root.findViewById(R.id.user_view_contain_msg) instanceof android.view.ViewStub);
    }
}
