/*
 * Checks the followed page, pager child 1: at the default page size it first shows 20 items, one
 * more load brings it to the 28 the followed users own, and after every follow is removed through
 * the server the page shows the failure text.
 */
package com.zenbefen.android.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ModJournalismStyle1ConcernFragmentTest extends AppTestSupport {

    @Test
    public void followedFeedListsTheFollowedColumnPageByPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = MainActivityTest.findList(MainActivityTest.startHome(activity, 1).getChildAt(1));
        // 20 is the default page size, which the other tests' teardowns put back after changing
        // it.
        assertEquals(20, list.getAdapter().getItemCount());
        // six followed users hold 28 items; the rest of the 35 belong to others
        ModJournalismStyle1HotFragmentTest.loadMore(list);
        assertEquals(28, list.getAdapter().getItemCount());
    }

    @Test
    public void followingNobodyShowsFailure() throws Exception {
        // Unsubscribing these six users on the server before the activity starts leaves nobody
        // followed.
        for (String id : new String[]{"1", "2", "4", "6", "8", "11"}) {
            call("/journalism_concern_action", "id=" + id + "&operation=unsub");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View page = MainActivityTest.first(activity.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).getChildAt(1);
        waitFor(() -> findText(page, "加载失败，点击重试") != null);
        assertNotNull(findText(page, "加载失败，点击重试"));
    }
}
