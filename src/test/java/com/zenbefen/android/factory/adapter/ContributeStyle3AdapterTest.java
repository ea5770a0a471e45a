/*
 * Robolectric tests check the contribution card adapter, with native graphics so that drawn
 * pictures have real pixels. bind() clears the adapter, appends one bean and asks getView for
 * position 0 with the previous row, as a list does when it reuses a view. shown() flattens the
 * visible card into a string of texts and picture markers for comparison. Every bean has the
 * nickname 小李 and the update time 1700000000 seconds, which TIME formats as the card does.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modcontributestyle3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContributeStyle3AdapterTest {

    /**
     * Seconds times 1000 gives 1700000000000 ms, formatted in the default time zone and followed
     * by the separator that shown() adds.
     */
    private static final String TIME = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(1700000000000L)) + "|";
    private Activity activity;
    private ContributeStyle3Adapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sign "contribute3" becomes the scheme of the detail route the cards open.
        adapter = new ContributeStyle3Adapter(activity, "contribute3");
    }

    @Test
    public void listShowsACardAndATapOpensItsDetailRoute() {
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);
        // The reply "已处理" shows as 已回复, while an empty reply shows as 未回复.
        ContributeBean bean = bean("7", "已处理", "路灯坏了", pics("a", "b"));
        bean.setName("民生");
        adapter.appendData(new ArrayList<>(Arrays.asList(bean)));
        // Idling lets the ListView lay out its first child.
        shadowOf(Looper.getMainLooper()).idle();
        View card = list.getChildAt(0);
        assertEquals("小李|民生|已回复|路灯坏了|picture|picture|" + TIME, shown(card));
        card.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The route is the adapter's sign as scheme, the detail screen, and the bean's id.
        assertEquals("contribute3://ModContributeStyle3Detail?id=7", opened.getDataString());
    }

    @Test
    public void recycledRowShowsUpToThreePicturesWithACountOrTheVideoCover() {
        View row = bind(null, bean("1", "", "", pics("", "", "", "")));
        // Four pictures show three thumbnails and the count "4图".
        assertEquals("小李|未回复|picture|picture|picture|4图|" + TIME, shown(row));
        bind(row, bean("1", "", "", pics("", "", "")));
        // Rebinding in the order 4, 3, 1, 2 checks that each count resets the pictures and the
        // count label left by the previous binding.
        assertEquals("小李|未回复|picture|picture|picture|" + TIME, shown(row));
        bind(row, bean("1", "", "", pics("")));
        assertEquals("小李|未回复|picture|" + TIME, shown(row));
        bind(row, bean("1", "", "", pics("", "")));
        assertEquals("小李|未回复|picture|picture|" + TIME, shown(row));
        ContributeBean video = bean("2", "", "", pics(""));
        video.setVideolog("1");
        video.setIndexPic("cover");
        bind(row, video);
        // Videolog "1" with an index picture shows only the video cover, not the picture
        // thumbnails.
        assertEquals("小李|未回复|video|" + TIME, shown(row));
        bind(row, bean("3", "", "", null));
        // A null picture list shows no picture.
        assertEquals("小李|未回复|" + TIME, shown(row));
    }

    @Test
    public void recycledRowShowsTheAvatarOrTheDefaultAndHidesAnEmptyTagAndReply() throws Exception {
        ContributeBean withAvatar = bean("1", "", "", null);
        withAvatar.setAvatarUrl(new ImageData());
        // The avatar url is an android.resource URI to an app drawable, so the picture loads
        // without the network.
        withAvatar.getAvatarUrl().url = "android.resource://" + activity.getPackageName() + "/" + R.drawable.journalism1_living_bg;
        withAvatar.setName("民生");
        View row = bind(null, withAvatar);
        ImageView avatar = row.findViewById(R.id.contribute_style3_all_head_img);
        waitFor(() -> { // Picasso's threads load the picture as the clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The centre pixels are compared until the drawn avatar matches the drawable's own
            // centre.
            return centre(avatar) == centre(R.drawable.journalism1_living_bg);
        });
        assertEquals(centre(R.drawable.journalism1_living_bg), centre(avatar));
        bind(row, bean("2", "", "", null));
        // A bean without an avatar must put back the default icon rather than keep the loaded
        // picture.
        assertEquals(centre(R.drawable.modcontributestyle3_user_default_icon), centre(avatar));
        // The empty tag name and the empty reply text are hidden.
        assertEquals("小李|未回复|" + TIME, shown(row));
    }

    private View bind(View row, ContributeBean bean) {
        // Clearing first keeps the new bean at position 0.
        adapter.clearData();
        adapter.appendData(new ArrayList<>(Arrays.asList(bean)));
        return adapter.getView(0, row, null);
    }

    private static ContributeBean bean(String id, String reply, String title, ArrayList<String> pics) {
        ContributeBean bean = new ContributeBean();
        bean.setId(id);
        bean.setNickName("小李");
        bean.setReply(reply);
        bean.setTitle(title);
        bean.setPicsList(pics);
        bean.setUpdate_time("1700000000");
        return bean;
    }

    private static ArrayList<String> pics(String... urls) {
        return new ArrayList<>(Arrays.asList(urls));
    }

    /** The shown texts of a card, and "picture" or "video" for each shown picture or cover. */
    public static String shown(View view) {
        String out = "";
        // Hidden views and the avatar are left out; the avatar is checked by its pixels instead.
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.contribute_style3_all_head_img) {
            return out;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out += shown(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            // An empty text adds nothing, so it looks the same in the string as a hidden one.
            out = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "|" : "";
        } else {
            // Any other visible leaf counts as a picture, except the video cover view.
            out = view.getId() == R.id.contribute_style3_video_img ? "video|" : "picture|";
        }
        return out;
    }

    private static int centre(ImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 9, 9);
        view.getDrawable().draw(new Canvas(bitmap));
        // The drawable is drawn into a 9×9 bitmap and its middle pixel (4, 4) is read, which tells
        // the shown pictures apart.
        return bitmap.getPixel(4, 4);
    }

    private int centre(int drawable) {
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), drawable);
        // The resource's own centre pixel, for comparison with the one drawn from the view.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }
}
