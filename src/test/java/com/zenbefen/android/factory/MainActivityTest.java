/*
 * Drives the launcher activity through its pager of two titled pages: title taps and direct page
 * changes, the colours these give the titles, and the action bar's search icon. startHome,
 * findList and first are helpers that the other tests here also use to reach a page and its list.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.views.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /** Starts the launcher and waits for the page's list to fill; returns the pager. */
    static ViewPager startHome(MainActivity activity, final int page) throws Exception {
        final ViewPager pager = (ViewPager) activity.getWindow().getDecorView().findViewById(R.id.journalism1_view_pager);
        // The pager builds page views on demand, so the requested child may be missing or its list
        // still empty; the wait retries until items have arrived from the server.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = findList(pager.getChildAt(page));
                // A missing child gives a null list here, since first treats null as neither a
                // match nor a group.
                return list != null && list.getAdapter().getItemCount() > 0;
            }
        });
        return pager;
    }

    @Test
    public void launcherShowsBothTabsAndTheHotPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = startHome(activity, 0);
        List<String> texts = texts(activity.getWindow().getDecorView());
        // Passing the whole text list as the message shows every visible text when the check
        // fails.
        assertTrue(texts.toString(), texts.contains("热门") && texts.contains("关注"));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void titlesAndSwipesMoveThePageAndTheSearchIconOpensSearch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ViewPager pager = startHome(activity, 0);
        TextView hot = findText(root, "热门");
        TextView followed = findText(root, "关注");

        followed.performClick();
        // A condition that is already true idles the main looper once, enough for the tap's queued
        // page change to run.
        waitFor(() -> true);
        assertEquals(1, pager.getCurrentItem());
        // After the tap, page 1 is current; its title takes the selected colour and the other
        // title turns white.
        assertEquals(Color.parseColor("#D53C33"), followed.getCurrentTextColor());
        assertEquals(Color.WHITE, hot.getCurrentTextColor());

        pager.setCurrentItem(0);
        waitFor(() -> true);
        // the app calls this when the module's main tab comes back: it resumes the shown page
        ((ModJournalismStyle1Fragment) activity.getSupportFragmentManager().getFragments().get(0)).dynamicChangeTab();
        assertEquals(Color.parseColor("#D53C33"), hot.getCurrentTextColor());
        assertEquals(Color.WHITE, followed.getCurrentTextColor());

        // The search icon is taken as the first ImageView in the ActionBar, depth first, so
        // another ImageView placed earlier in the bar would be clicked instead.
        first(first(root, ActionBar.class), ImageView.class).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModJournalismStyle1SearchActivity.class.getName(), next.getComponent().getClassName());
        // The search page gets the module's sign as a string extra.
        assertEquals("journalism1", next.getStringExtra("sign"));
    }

    static RecyclerView findList(View view) {
        return first(view, RecyclerView.class);
    }

    /** The first view of the given type under view, depth first, or null. */
    static <T extends View> T first(View view, Class<T> type) {
        // A matching view is returned before its children are looked at, and each child's subtree
        // is searched in full before the next sibling, so the result is the first match in
        // pre-order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
