/*
 * Exercises the hot feed's rows and the praise button through the launcher's first page, against
 * the local test server that AppTestSupport starts. Setup raises the page size to 50 so the whole
 * 35-item hot feed arrives in one page, and teardown restores 20 and clears the token, since both
 * are static fields that would otherwise carry into later tests. Rows are found by binding every
 * adapter position into a fresh holder and matching the title, and praise counts are read back
 * from the server over HTTP to see what it stored.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Journalism1HomeAdapter;
import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Feed rows and praise, through the hot page that the launcher shows. */
@RunWith(RobolectricTestRunner.class)
public class Journalism1HomeAdapterTest extends AppTestSupport {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openHome() throws Exception {
        Variable.DEFAULT_COUNT = 50;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // startHome waits until page 0's list holds items, so the adapter is filled before any
        // test looks up rows.
        list = MainActivityTest.findList(MainActivityTest.startHome(activity, 0).getChildAt(0));
    }

    @After
    public void reset() {
        Variable.DEFAULT_COUNT = 20;
        Variable.SETTING_USER_TOKEN = "";
    }

    /** A row bound by the page's adapter for the item with this title. */
    @SuppressWarnings("unchecked")
    private View row(String title) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position, bound directly, does not depend on which rows the
            // RecyclerView has laid out; each position costs one inflation until the title
            // matches.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (title.equals(((TextView) holder.itemView.findViewById(R.id.journalism1_item_title)).getText().toString())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        // Gives null for a hidden view, so a test can assert with assertNull that a badge is
        // absent.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private String praiseCount(String id) throws Exception {
        // Reads the server's own record instead of the UI, with count=50 so every item comes back
        // in one list.
        JSONArray items = new JSONArray(call("/journalism_hot_list?count=50", null));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (id.equals(item.getString("id"))) {
                return item.getString("praise_count");
            }
        }
        return null;
    }

    @Test
    public void rowsShowBadgeOrBriefAndOpenTheAuthorOrTheItem() throws Exception {
        // The first three rows each show their status badge; the news row hides the badge, so text
        // gives null, and shows its brief instead.
        assertEquals("直播中", text(row("早间新闻直播：城市早高峰"), R.id.journalism1_item_status));
        assertEquals("预告", text(row("晚间新闻直播预告"), R.id.journalism1_item_status));
        assertEquals("回看", text(row("新闻回看第1期"), R.id.journalism1_item_status));
        View news = row("城市快讯第2条");
        assertNull(text(news, R.id.journalism1_item_status));
        assertEquals("今日城市要闻速览，第2条。", text(news, R.id.journalism1_item_brief));
        // This row is one the server already counts as praised (a praise tap on it sends nothing
        // in the last test), so its count shows in the praised colour.
        assertEquals(activity.getResources().getColor(R.color.color_E04339),
                ((TextView) row("专题报道第3篇").findViewById(R.id.journalism1_item_zan_num)).getCurrentTextColor());

        // Tapping the avatar opens the author's personal page, with the author id, here 1, in the
        // "bundle" extra.
        row("城市快讯第2条").findViewById(R.id.journalism1_item_user_img).performClick();
        Intent personal = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModJournalismStyle1PersonalActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals("1", personal.getBundleExtra("bundle").getString("id"));

        // Tapping a row's body opens the item by its data URI: a web address for the article, a
        // vod URI carrying the item id 103 for the replay.
        row("专题报道第3篇").performClick();
        assertEquals("https://example.org/news/3.html", shadowOf(activity).getNextStartedActivity().getData().toString());
        row("新闻回看第1期").performClick();
        assertEquals("vod://?id=103", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowForAVodItemWithoutAvatarOrTimesShowsTheDefaultAvatar() {
        Journalism1Bean vod = new Journalism1Bean();
        vod.setModule_id("vod");
        vod.setHarvest_name("陈静");
        vod.setTitle("博物馆夜游回看");
        Journalism1HomeAdapter adapter = (Journalism1HomeAdapter) list.getAdapter();
        // The bean has no avatar and no times set, the case in which binding must still reset the
        // avatar view.
        adapter.appendData(Collections.singletonList(vod));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        ImageView avatar = (ImageView) holder.itemView.findViewById(R.id.journalism1_item_user_img);
        // A distinct drawable makes it visible whether the rebind below replaces the picture
        // already in the view.
        avatar.setImageDrawable(new ColorDrawable(Color.BLUE)); // the first row's own picture
        Drawable first = avatar.getDrawable();
        // Rebinding the same holder to the appended last item is what the RecyclerView does when
        // it recycles a row.
        adapter.bindViewHolder(holder, adapter.getItemCount() - 1);
        assertEquals("博物馆夜游回看", text(holder.itemView, R.id.journalism1_item_title));
        assertNotSame(first, avatar.getDrawable()); // the default avatar
    }

    @Test
    public void praiseWhenSignedInPostsAndShowsTheNewCount() throws Exception {
        // A non-empty token counts as signed in.
        Variable.SETTING_USER_TOKEN = "token";
        final View row = row("早间新闻直播：城市早高峰");
        row.findViewById(R.id.journalism1_item_zan_view).performClick();
        // The server answers off the main thread; the count moving from 12 (the unchanged value
        // checked in the last test) to 13 shows the praise was sent and its answer applied.
        waitFor(() -> "13".equals(text(row, R.id.journalism1_item_zan_num)));
        assertEquals(activity.getResources().getColor(R.color.color_E04339),
                ((TextView) row.findViewById(R.id.journalism1_item_zan_num)).getCurrentTextColor());
        // The server's stored count must match too, not only the row's text.
        assertEquals("13", praiseCount("101"));

        // A fresh bind must keep both the new count and the praised colour, so that state has to
        // live in the adapter's data, not only in the first bound view.
        View again = row("早间新闻直播：城市早高峰");
        assertEquals("13", text(again, R.id.journalism1_item_zan_num));
        assertEquals(activity.getResources().getColor(R.color.color_E04339),
                ((TextView) again.findViewById(R.id.journalism1_item_zan_num)).getCurrentTextColor());
        // a tap on the praised row goes no further than the row: signed out, a praise that would
        // be sent asks to sign in first
        Variable.SETTING_USER_TOKEN = "";
        again.findViewById(R.id.journalism1_item_zan_view).performClick();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void praiseSendsNothingWhenSignedOutOrAlreadyPraised() throws Exception {
        // Signed out, a tap shows the sign-in toast and starts the login action from the
        // application rather than the activity.
        row("早间新闻直播：城市早高峰").findViewById(R.id.journalism1_item_zan_view).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginUtil.ACTION_LOGIN, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());

        Variable.SETTING_USER_TOKEN = "token";
        ShadowToast.reset();
        // The toast shadow was reset just before, so any toast seen below comes from this tap.
        row("专题报道第3篇").findViewById(R.id.journalism1_item_zan_view).performClick();
        // A condition that is already true idles the main looper once, letting any queued answer
        // run before the checks.
        waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());
        // Neither count moved: item 101 stays 12 after the signed-out tap, and item 105 stays 2
        // after the tap on its already-praised row.
        assertEquals("12", praiseCount("101"));
        assertEquals("2", praiseCount("105"));
    }
}
