/*
 * Robolectric tests drive a journalism user's personal page: each test opens it through Go2Util's
 * detail route, waits for the server's answers with waitFor, and then checks the header texts, the
 * item list, the action bar colour, praise, share, follow and unfollow. Being signed in is set
 * through the static Variable.SETTING_USER_TOKEN and SETTING_USER_ID, which every test shares.
 * Tests that need a request held back open the page while holding the server's monitor. Failure
 * cases stop the server partway through a test.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Journalism1PersonalAdapter;
import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal page and its follow button, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModJournalismStyle1PersonalActivityTest extends AppTestSupport {

    @After
    public void signOut() {
        // Both settings are static, so a token set by one test would leave the next test signed
        // in; both are reset to the empty string after every test.
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    /** Opens the page as a feed row or a search row does. */
    private static ModJournalismStyle1PersonalActivity open(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // Go2Util starts the page the same way the app's rows do, with the id in a bundle. The
        // started intent is then taken from the application's shadow, so the activity reads its id
        // exactly as it would in the app.
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "journalism1", "ModJournalismStyle1Personal", null, bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ModJournalismStyle1PersonalActivity.class, intent).setup().get();
    }

    /** Waits until the user's items are listed below the header. */
    private static ModJournalismStyle1PersonalActivity loaded(ModJournalismStyle1PersonalActivity page) throws Exception {
        // Position 0 is the header, so a count of 1 means only the header is there; a count above
        // 1 means the user's items have arrived.
        waitFor(() -> find(page, RecyclerView.class).getAdapter().getItemCount() > 1);
        return page;
    }

    private static void waitForText(ModJournalismStyle1PersonalActivity page, String text) throws Exception {
        // Polls every text under the decor view, so the text may appear in the header, the list or
        // a toast-free status view alike.
        waitFor(() -> texts(page.getWindow().getDecorView()).contains(text));
    }

    private static TextView button(ModJournalismStyle1PersonalActivity page) {
        return page.findViewById(R.id.journalism1_personal_concern_view);
    }

    private static <T extends View> T find(ModJournalismStyle1PersonalActivity page, Class<T> type) {
        // Searches the whole window for the first view of the given type, which
        // MainActivityTest.first returns.
        return MainActivityTest.first(page.getWindow().getDecorView(), type);
    }

    @Test
    public void showsHeaderAndItemsFadesTheBarInAndPages() throws Exception {
        ModJournalismStyle1PersonalActivity page = loaded(open("1"));
        List<String> texts = texts(page.getWindow().getDecorView());
        // The header shows the name, title, fan count and follow label of user 1, together with
        // the first item's title.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张明远", "新闻频道 主持人", "粉丝 1520", "已关注", "晚间新闻直播预告")));
        RecyclerView list = find(page, RecyclerView.class);
        // The list holds one header row plus the first page of 20 items.
        assertEquals(1 + 20, list.getAdapter().getItemCount());
        // the row's day is the day of its start time, which the row also shows as "yyyy-MM-dd HH:mm"
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        String start = ((TextView) row.findViewById(R.id.journalism1_personal_item_times)).getText().toString();
        // substring(2, 10) of "yyyy-MM-dd HH:mm" keeps the two-digit year, the month and the day,
        // which drops the century and the time.
        assertEquals(start.substring(2, 10), ((TextView) row.findViewById(R.id.journalism1_personal_item_time)).getText().toString());
        ActionBar bar = find(page, ActionBar.class);
        // At the top of the list the bar's colour is 0, which is fully transparent.
        assertEquals(0, ((ColorDrawable) bar.getBackground()).getColor());
        list.scrollBy(0, 100000);
        // After scrolling far down, the colour has faded fully in to the opaque 0xffd53c33.
        assertEquals(0xffd53c33, ((ColorDrawable) bar.getBackground()).getColor());
        // Reaching the end also loads the next page, which brings the list to 23 items beneath the
        // header, so the second page adds 3.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 23);
    }

    @Test
    public void praiseShowsTheNewCountAlsoWhenTheRowIsBoundAgain() throws Exception {
        // The praise runs signed in.
        Variable.SETTING_USER_TOKEN = "token";
        RecyclerView list = find(loaded(open("1")), RecyclerView.class);
        final View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The expected count is the shown count plus one; for example, 12 shown becomes 13 after
        // the tap.
        final int praised = Integer.parseInt(count(row).getText().toString()) + 1;
        row.findViewById(R.id.journalism1_personal_zan_view).performClick();
        waitFor(() -> String.valueOf(praised).equals(count(row).getText().toString()));
        // A fresh holder bound at the same position shows whether the new count and its colour
        // were kept in the item's data, not only written into the tapped row's views.
        View again = bind(list, 1);
        assertEquals(String.valueOf(praised), count(again).getText().toString());
        assertEquals(list.getResources().getColor(R.color.color_E04339), count(again).getCurrentTextColor());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowForAVodItemWithoutAvatarOrTimesShowsTheDefaultAvatar() throws Exception {
        RecyclerView list = find(loaded(open("1")), RecyclerView.class);
        Journalism1Bean vod = new Journalism1Bean();
        vod.setModule_id("vod");
        vod.setTitle("晚间新闻回看");
        ((Journalism1PersonalAdapter) list.getAdapter()).appendData(Collections.singletonList(vod));
        // One holder is bound first to item 1 and then to the appended vod item, as RecyclerView
        // does when it reuses a holder.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(holder, 1);
        ImageView avatar = (ImageView) holder.itemView.findViewById(R.id.journalism1_personal_user_img);
        avatar.setImageDrawable(new ColorDrawable(0xff0000ff)); // the first row's own picture
        Drawable first = avatar.getDrawable();
        // The last position is the appended vod item, which has no avatar and no times.
        list.getAdapter().bindViewHolder(holder, list.getAdapter().getItemCount() - 1);
        assertTrue(texts(holder.itemView).contains("晚间新闻回看"));
        assertNotSame(first, avatar.getDrawable()); // the default avatar
    }

    private static TextView count(View row) {
        return row.findViewById(R.id.journalism1_personal_zan_num);
    }

    /** A new row bound by the page's adapter at this position. */
    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView list, int position) {
        // A fresh holder, so what is shown comes only from the adapter's data for that position.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void sharesARowAndOpensTheSearch() throws Exception {
        ModJournalismStyle1PersonalActivity page = loaded(open("1"));
        RecyclerView list = find(page, RecyclerView.class);
        list.scrollToPosition(4);
        // Scrolling and then idling the main looper lets the list lay out a holder at position 4
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.journalism1_personal_share_view).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("城市快讯第2条", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the item's brief, a space, and then the server host followed by
        // /share/ and the item's id.
        assertEquals("今日城市要闻速览，第2条。 " + server.getHost() + "/share/104", send.getStringExtra(Intent.EXTRA_TEXT));
        // The right menu button opens the search screen.
        page.onMenuClick(ModJournalismStyle1PersonalActivity.MENU_RIGHT, null);
        assertEquals(ModJournalismStyle1SearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheCachedItemsWhenTheServerGoesDownAfterTheHeader() throws Exception {
        // This first load stores user 1's items.
        loaded(open("1"));
        ModJournalismStyle1PersonalActivity again;
        synchronized (server) { // the stand-in answers one request at a time: the header's waits
            again = open("1");
        }
        waitForQueuedAnswer(); // the header's answer
        // Once the header's answer is in, the server is stopped, so the item request fails; the
        // page then shows the 20 items stored by the first load and keeps the list visible.
        server.stop();
        waitFor(() -> find(again, RecyclerView.class).getAdapter().getItemCount() > 1);
        assertEquals(1 + 20, find(again, RecyclerView.class).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, find(again, RecyclerView.class).getVisibility());
    }

    @Test
    public void followsAndUnfollowsWhenSignedIn() throws Exception {
        Variable.SETTING_USER_TOKEN = "token";
        ModJournalismStyle1PersonalActivity page = loaded(open("3"));
        // User 3 is not followed at first.
        assertEquals("+关注", button(page).getText().toString());
        button(page).performClick();
        waitForText(page, "已关注");
        // A newly opened page reads the fan count from the server, which has gone up from 2210 to
        // 2211 after the follow.
        waitForText(open("3"), "粉丝 2211");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap within 0.5 s is ignored
        button(page).performClick();
        waitForText(page, "+关注");
        // Unfollowing brings the server's count back to 2210.
        waitForText(open("3"), "粉丝 2210");
    }

    @Test
    public void followWithoutSignInAsksForIt() throws Exception {
        ModJournalismStyle1PersonalActivity page = loaded(open("3"));
        button(page).performClick();
        // Without a token, the tap shows a toast and starts the login action instead of sending a
        // follow.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginUtil.ACTION_LOGIN, shadowOf(page).getNextStartedActivity().getAction());
        // The server's count is unchanged, and so is the label.
        waitForText(open("3"), "粉丝 2210");
        assertEquals("+关注", button(page).getText().toString());
    }

    @Test
    public void failedFollowAndUnfollowShowTheirMessageAndKeepTheLabel() throws Exception {
        Variable.SETTING_USER_TOKEN = "token";
        ModJournalismStyle1PersonalActivity first = loaded(open("3"));
        // Both pages for user 3 are loaded before either follows, so the second page still offers
        // "+关注" after the first page has followed.
        ModJournalismStyle1PersonalActivity stale = loaded(open("3"));
        ModJournalismStyle1PersonalActivity followed = loaded(open("1"));
        button(first).performClick();
        waitForText(first, "已关注");
        // an error answer: the stale page follows a user who is followed already
        button(stale).performClick();
        waitFor(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, the unfollow on user 1's page gets no answer and fails.
        server.stop();
        button(followed).performClick();
        waitFor(() -> "取消关注失败".equals(ShadowToast.getTextOfLatestToast()));
        // Each failure keeps the label that was shown before the tap.
        assertEquals("+关注", button(stale).getText().toString());
        assertEquals("已关注", button(followed).getText().toString());
    }

    @Test
    public void ownPageHasNoFollowButton() throws Exception {
        // The signed-in id equals the page's id, so there is nothing to follow.
        Variable.SETTING_USER_ID = "1";
        ModJournalismStyle1PersonalActivity page = loaded(open("1"));
        assertEquals(View.GONE, button(page).getVisibility());
    }

    @Test
    public void unknownUserShowsNothingAndFailedRequestShowsFailure() throws Exception {
        ModJournalismStyle1PersonalActivity unknown;
        synchronized (server) { // the error answer comes after the page is set up
            unknown = open("999");
        }
        waitForQueuedAnswer();
        // The error answer is handled, and the main looper's queued work runs, before the header
        // and the list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) unknown.findViewById(R.id.journalism1_personal_name)).getText().toString());
        // An unknown user leaves the name empty and the list invisible.
        assertEquals(View.INVISIBLE, find(unknown, RecyclerView.class).getVisibility());
        server.stop();
        ModJournalismStyle1PersonalActivity down = open("1");
        waitForText(down, "加载失败，点击重试");
        // A page opened with the server down shows the retry text and hides the action bar.
        assertEquals(View.GONE, find(down, ActionBar.class).getVisibility());
    }
}
