/*
 * Robolectric tests cover the journalism search screen and the two lists it opens: followed users
 * and hot users. Each screen is started with the sign "journalism1", and the tests wait until
 * "加载中…" is gone. The list is read by binding every adapter row into a fresh holder, and each row
 * is labelled by its first text or, when it has none, by its view class. The two header rows LINE0
 * and LINE1 split the search list into its followed and hot sections. The static token and page
 * size changed here are reset after each test.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenbefen.android.factory.adapter.Journalism1LivingAnchorAdapter;
import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen, the followed users list and the hot users list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h250dp")
public class ModJournalismStyle1SearchTest extends AppTestSupport {

    /**
     * Labels of the two section header rows, which show no text and so are labelled by their class
     * names.
     */
    private static final String LINE0 = "Journalism1SearchLine0View", LINE1 = "Journalism1SearchLine1View";
    /**
     * The followed users, in the order the list shows them.
     */
    private static final List<String> FOLLOWED = Arrays.asList("张明远", "李晓华", "赵子龙", "刘洋", "吴强", "马丽");

    @After
    public void resetSettings() {
        Variable.SETTING_USER_TOKEN = "";
        // DEFAULT_COUNT is the page size the lists request; some tests lower it, so it goes back
        // to 20 after each test.
        Variable.DEFAULT_COUNT = 20;
    }

    @Test
    public void searchListsLivingFollowedAndHotUsersByName() throws Exception {
        Activity activity = start(ModJournalismStyle1SearchActivity.class);
        RecyclerView list = list(activity);
        // Before any search, the followed section holds every followed user.
        assertEquals(FOLLOWED, section(list, LINE0, LINE1));
        search(activity, "明");
        // Searching "明" keeps only the followed and hot users whose names contain it, each under
        // its section header.
        assertEquals(Arrays.asList(LINE0, "张明远", LINE1, "董明"), rows(list));
        // The living strip's first row shows no text, so it is labelled by its class View; the
        // living user found comes after it.
        assertEquals(Arrays.asList("View", "张明远"), rows(strip(list)));
    }

    @Test
    public void aFailedHotListStillShowsTheFollowedUsersFound() throws Exception {
        Activity activity = start(ModJournalismStyle1SearchActivity.class);
        RecyclerView list = list(activity);
        // Pointing the hot list's path at one the server does not know makes that request fail;
        // the followed match is still shown, and no hot header appears.
        ConfigureUtils.getApiData("journalism1").put("hot_journalism_list", "/no_such_list?appid=1");
        search(activity, "明");
        assertEquals(Arrays.asList(LINE0, "张明远"), rows(list));
    }

    @Test
    public void livingStripKeepsOneHeaderAcrossAppends() {
        Journalism1LivingAnchorAdapter strip = new Journalism1LivingAnchorAdapter(RuntimeEnvironment.getApplication(), "journalism1");
        strip.appendData(new ArrayList<>(Arrays.asList(new Journalism1Bean(), new Journalism1Bean())));
        strip.appendData(new ArrayList<>(Arrays.asList(new Journalism1Bean())));
        // Three items plus a single header row: the header is added once, not on each append.
        assertEquals(4, strip.getItemCount());
        assertEquals(Journalism1LivingAnchorAdapter.FIRST_ITEM, strip.getItemViewType(0));
        assertEquals(Journalism1LivingAnchorAdapter.NORMAL_ITEM, strip.getItemViewType(1));
    }

    @Test
    public void emptyKeywordListsEveryoneAndLoadMorePagesTheHotUsers() throws Exception {
        Activity activity = start(ModJournalismStyle1SearchActivity.class);
        final RecyclerView list = list(activity);
        search(activity, "明");
        search(activity, "");
        // An empty keyword shows a hint and lists everyone again, as before the search.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(FOLLOWED, section(list, LINE0, LINE1));
        // The hot section holds one page of 20, the default page size.
        assertEquals(20, section(list, LINE1, null).size());
        list.scrollBy(0, 100000);
        waitFor(() -> section(list, LINE1, null).size() > 20);
        List<String> hot = section(list, LINE1, null);
        // 22 distinct names in 22 rows means the second page added 2 users, with none repeated and
        // none already followed.
        assertEquals(22, new HashSet<>(hot).size());
        assertEquals(22, hot.size());
        assertTrue(Collections.disjoint(hot, FOLLOWED));
    }

    @Test
    public void sectionHeadersRowsAndTilesOpenTheirScreens() throws Exception {
        Activity activity = start(ModJournalismStyle1SearchActivity.class);
        RecyclerView list = list(activity);
        // A section header opens its full list, and a user row or strip tile opens that user's
        // personal page with the user's id.
        tap(row(list, LINE0));
        assertOpened(activity, "ModJournalismStyle1SearchConcernedActivity", null);
        tap(row(list, LINE1));
        assertOpened(activity, "ModJournalismStyle1SearchHotActivity", null);
        tap(row(list, "赵子龙"));
        assertOpened(activity, "ModJournalismStyle1PersonalActivity", "4");
        tap(row(strip(list), "王Lily"));
        assertOpened(activity, "ModJournalismStyle1PersonalActivity", "3");
    }

    @Test
    public void followToggleAsksToSignInThenFollowsOnTheServer() throws Exception {
        Activity activity = start(ModJournalismStyle1SearchActivity.class);
        RecyclerView list = list(activity);
        final View row = row(list, "周婷婷");
        View toggle = row.findViewById(R.id.journalism1_search_item_concern);
        toggle.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Signed out, the toggle shows the login toast and keeps its 关注 label.
        assertTrue(texts(row).contains("关注"));
        Variable.SETTING_USER_TOKEN = "token";
        toggle.performClick();
        waitFor(() -> texts(row).contains("已关注"));
        // Binding the row again shows the follow was stored in the adapter's data, not only drawn
        // in the tapped row.
        assertTrue(texts(row(list, "周婷婷")).contains("已关注"));
        search(activity, "");
        // After listing everyone again, the newly followed user has moved from the hot section to
        // the followed section.
        assertTrue(section(list, LINE0, LINE1).contains("周婷婷"));
        assertFalse(section(list, LINE1, null).contains("周婷婷"));
    }

    @Test
    public void followedUsersListPagesUntilNoMoreDataAndFiltersByName() throws Exception {
        // Followed users come in pages of 3, with 6 in all, which makes two full pages.
        pageFilterAndEmpty(ModJournalismStyle1SearchConcernedActivity.class, 3, 6, "李", Arrays.asList(LINE0, "李晓华"));
    }

    @Test
    public void hotUsersListPagesUntilNoMoreDataAndFiltersByName() throws Exception {
        // Hot users come in pages of 14, with 28 in all.
        pageFilterAndEmpty(ModJournalismStyle1SearchHotActivity.class, 14, 28, "明", Arrays.asList(LINE1, "张明远", "董明"));
    }

    /** Pages to the end, then an empty keyword (hint, list kept), a name, and a name nobody has. */
    private void pageFilterAndEmpty(Class<? extends Activity> screen, int pageSize, int users, String name,
                                    List<String> found) throws Exception {
        // Set before the screen starts, because its first request already uses the page size.
        Variable.DEFAULT_COUNT = pageSize;
        Activity activity = start(screen);
        final RecyclerView list = list(activity);
        // One page plus the header row; for example, with pages of 3 that is 4 rows.
        assertEquals(pageSize + 1, rows(list).size());
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list).size() > pageSize + 1);
        list.scrollBy(0, 100000);
        // A further scroll past the last page gets no more data and shows this toast.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        List<String> rows = rows(list);
        // Leaving the header row out, every user appears exactly once; for example, 6 users give 7
        // rows and 6 distinct labels.
        assertEquals(users, new HashSet<>(rows.subList(1, rows.size())).size());
        assertEquals(users + 1, rows.size());
        search(activity, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // An empty keyword only shows the hint and leaves the paged list as it was.
        assertEquals(rows, rows(list));
        search(activity, name);
        assertEquals(found, rows(list));
        search(activity, "无此人");
        // A name nobody has shows the empty-state text.
        assertTrue(texts(list.getRootView()).contains("暂无数据"));
        search(activity, name + "&王"); // the whole text is the name searched
        assertTrue(texts(list.getRootView()).contains("暂无数据"));
    }

    @Test
    public void offlineScreensShowFailureWithToastThenTheirCachedPage() throws Exception {
        List<Class<? extends Activity>> screens = Arrays.asList(ModJournalismStyle1SearchActivity.class,
                ModJournalismStyle1SearchConcernedActivity.class, ModJournalismStyle1SearchHotActivity.class);
        server.stop();
        // With the server stopped and no active network, every request fails as a lost connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : screens) {
            // The toast is cleared first, so each screen's own toast is the one checked.
            ShadowToast.reset();
            Activity activity = start(screen);
            list(activity);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
            assertTrue(texts(activity.getWindow().getDecorView()).contains("加载失败，点击重试"));
        }
        startServer();
        for (Class<? extends Activity> screen : screens) {
            // With the server back, opening each screen once stores its first page.
            list(start(screen));
        }
        server.stop();
        for (Class<? extends Activity> screen : screens) {
            ShadowToast.reset();
            Activity activity = start(screen);
            RecyclerView list = list(activity);
            waitFor(() -> ShadowToast.getLatestToast() != null); // the failed request's answer, after the cached page
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
            // Offline again, each screen shows its stored page and keeps the list visible, and the
            // failure toast follows it.
            assertTrue(rows(list).size() > 5);
            assertEquals(View.VISIBLE, list.getVisibility());
        }
    }

    private static Activity start(Class<? extends Activity> screen) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName())
                .putExtra("sign", "journalism1");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen's list, once it is no longer loading. */
    private static RecyclerView list(final Activity activity) throws Exception {
        // Waiting for the loading text to go ensures the list holds the answer and not an earlier
        // state.
        waitFor(() -> !texts(activity.getWindow().getDecorView()).contains("加载中…"));
        return MainActivityTest.findList(activity.getWindow().getDecorView());
    }

    private static void search(Activity activity, String keyword) throws Exception {
        EditText edit = activity.findViewById(R.id.journalism1_search_edit);
        edit.setText(keyword);
        // Firing IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list(activity);
    }

    /**
     * The list's rows as its adapter makes and binds them, the list's own header left out. A row's
     * label is its first text, or its view's class when it shows none.
     */
    private static List<View> rowViews(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Integer.MIN_VALUE is the view type of the list's own header, which is left out.
            if (adapter.getItemViewType(i) != Integer.MIN_VALUE) {
                // Every row gets a new holder, so rows off screen are read too and no recycled
                // view's leftovers show.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    private static String label(View row) {
        List<String> texts = texts(row);
        // A row without text, such as a section header, is labelled by its class's simple name.
        return texts.isEmpty() ? row.getClass().getSimpleName() : texts.get(0);
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(list)) {
            rows.add(label(row));
        }
        return rows;
    }

    private static View row(RecyclerView list, String label) {
        for (View row : rowViews(list)) {
            if (label.equals(label(row))) {
                return row;
            }
        }
        // The error lists every label, so a failure shows which rows were present.
        throw new AssertionError(label + " not in " + rows(list));
    }

    /** The living users strip, the search list's header, once the list is scrolled to its top. */
    private static RecyclerView strip(RecyclerView list) {
        // Scrolling far up lays the header out again, so the strip inside it can be found.
        list.scrollBy(0, -100000);
        return list.findViewById(R.id.journalism1_search_header_rv);
    }

    private static List<String> section(RecyclerView list, String from, String to) {
        List<String> rows = rows(list);
        // Returns the labels after from, up to to or to the end. For example, [LINE0, a, b, LINE1,
        // c] with (LINE0, LINE1) gives [a, b]; a missing from makes indexOf return -1, so the
        // slice starts at 0.
        return rows.subList(rows.indexOf(from) + 1, to == null ? rows.size() : rows.indexOf(to));
    }

    /**
     * Clicks the row's first child rather than the row itself.
     */
    private static void tap(View row) {
        ((ViewGroup) row).getChildAt(0).performClick();
    }

    private static void assertOpened(Activity from, String screen, String id) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory." + screen, intent.getComponent().getClassName());
        assertEquals("journalism1", intent.getStringExtra("sign"));
        // For section headers id is null, and the bundle is not read at all.
        assertEquals(id, id == null ? null : intent.getBundleExtra("bundle").getString("id"));
    }
}
