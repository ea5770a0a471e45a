/*
 * Tests the hot page's paging and what it shows when the server is gone. Paging shrinks the page
 * size to 7, so the 35-item feed takes five loads. loadMore, also used by the followed-page test,
 * scrolls to the end and waits for either more items or a toast. Teardown puts the page size back
 * to 20.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModJournalismStyle1HotFragmentTest extends AppTestSupport {

    @After
    public void resetCount() {
        Variable.DEFAULT_COUNT = 20;
    }

    /** Scrolls the list to its end and waits until it holds more than before, or the toast. */
    static void loadMore(final RecyclerView list) throws Exception {
        final int before = list.getAdapter().getItemCount();
        // Reset first so a toast from an earlier step cannot end the wait early.
        ShadowToast.reset();
        // A scroll far longer than the list reaches its end whatever the row heights are, which is
        // what asks for the next page.
        list.scrollBy(0, 100000);
        // Either outcome ends the wait: more items, or a toast such as the no-more-data one when
        // nothing was added.
        waitFor(() -> list.getAdapter().getItemCount() > before || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void hotFeedLoadsMoreByOffsetUntilNoMoreData() throws Exception {
        Variable.DEFAULT_COUNT = 7;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = MainActivityTest.findList(MainActivityTest.startHome(activity, 0).getChildAt(0));
        assertEquals(7, list.getAdapter().getItemCount());
        // Each load adds exactly 7: page 2 gives 14, and page 5 gives 35, the whole feed.
        for (int page = 2; page <= 5; page++) {
            loadMore(list);
            assertEquals(7 * page, list.getAdapter().getItemCount());
        }
        // A sixth load finds nothing more, so the count stays at 35 and the no-more-data toast
        // shows.
        loadMore(list);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(35, list.getAdapter().getItemCount());
    }

    @Test
    public void cachedPageShowsWhenTheServerIsGoneAndFailureWithoutIt() throws Exception {
        // This first start loads page 0 while the server still runs, which gives the second start
        // something cached to show.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.startHome(first, 0);
        server.stop();
        // With the server stopped and no active network, the second start can only show what the
        // first one stored.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = MainActivityTest.findList(MainActivityTest.startHome(again, 0).getChildAt(0));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The 20 cached items still show and the list stays visible, while the network-failure
        // toast reports the failed request.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void failureShowsWhenNothingCameAndNothingIsCached() throws Exception {
        // Stopping the server before any activity starts means this test never loaded a page, so
        // there is nothing cached to fall back on and the failure text must show.
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View page = MainActivityTest.first(activity.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).getChildAt(0);
        waitFor(() -> findText(page, "加载失败，点击重试") != null);
        assertNotNull(findText(page, "加载失败，点击重试"));
    }
}
