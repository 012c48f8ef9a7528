/* Stand-in for the closed IM SDK (not available): the session list screen.
 * It shows the message store's sessions in a ListView (id android:id/list) through the app's
 * SessionListAdapter, and reports its creation to the stage listeners. */
package com.didi.beatles.im.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.didi.beatles.im.access.core.IMStageFeedBack;
import com.didi.beatles.im.adapter.SessionListAdapter;
import com.didi.beatles.im.module.IMMessageStore;
import com.didi.beatles.im.notify.StageNotifier;

public class IMMessageListActivity extends FragmentActivity {
    private boolean overdueFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        setContentView(list);
        SessionListAdapter adapter = new SessionListAdapter(this, null);
        list.setAdapter(adapter);
        adapter.setSessions(IMMessageStore.getInstance().getSessions());
        StageNotifier.INSTANCE.notifyListeners(this, IMStageFeedBack.IMStage.IM_FEED_LIST_ON_CREATE);
    }

    public void setOverdueFooter(boolean overdueFooter) {
        this.overdueFooter = overdueFooter;
    }

    public boolean hasOverdueFooter() {
        return overdueFooter;
    }
}
