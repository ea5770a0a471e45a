/*
 * Each card's data comes from bean, and its pictures from pics and picture, which write real PNG
 * files before handing out their URLs. After the data is appended, the test alternates simulated
 * main-looper time with real sleeps so background image loads can post their results back, and
 * then it reads the rows the ListView has created. The tap goes through the Activity's shadow,
 * which records the Intent instead of opening anything, and StartApp.saveScreen draws the final
 * screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;

import com.zenbefen.android.factory.adapter.ContributeStyle3Adapter;
import com.zenbefen.android.factory.adapter.ContributeStyle3AdapterTest;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts five contributions into a ListView through ContributeStyle3Adapter, as the contribute
 * module's list does (mvn -Pstart test -Dtest=ContributeExample). Prints what each card shows,
 * taps the first card and saves the list as target/contribute.png. The pictures are solid
 * colour files written to target/contribute-pics and loaded by file URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
public class ContributeExample {

    @Test
    public void showContributions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.parseColor("#e8e8e8"));
        list.setDivider(null);
        activity.setContentView(list);
        ContributeStyle3Adapter adapter = new ContributeStyle3Adapter(activity, "contribute3");
        list.setAdapter(adapter);
        ArrayList<ContributeBean> beans = new ArrayList<>();
        // The arguments are id, nickname, user name, phone, tag, title, reply and pictures; the
        // cards differ in which name field is set, whether a tag or reply exists, and how many
        // pictures they carry: 1, 2, 3, 5 or none.
        beans.add(bean("101", "小李", null, null, "民生", "路灯坏了一周，晚上回家很黑。", "已派人修理", pics(0xffe57373)));
        beans.add(bean("102", null, null, "13812345678", null, "小区门口的垃圾没人清理。", null, pics(0xff64b5f6, 0xff81c784)));
        beans.add(bean("103", null, "王芳", null, "交通", "早高峰公交车太挤，希望加班次。", null, pics(0xffffb74d, 0xffba68c8, 0xff4db6ac)));
        beans.add(bean("104", "老张", null, null, null, "公园的花开了，拍了几张。", "谢谢分享", pics(0xfff06292, 0xff9575cd, 0xffaed581, 0xff4fc3f7, 0xffffd54f)));
        ContributeBean video = bean("105", "小陈", null, null, "视频", "暴雨后的街道。", null, null);
        video.setVideolog("1");
        video.setIndexPic(picture(0xff546e7a));
        // The ImageData is created first because its url field is reached through the getter.
        video.setAvatarUrl(new ImageData());
        video.getAvatarUrl().url = picture(0xff8d6e63);
        beans.add(video);
        adapter.appendData(beans);
        // 60 rounds give 3000 ms of looper time (60 × 50) and about 1200 ms of real time (60 × 20)
        // for the loads to finish.
        for (int i = 0; i < 60; i++) { // the pictures load on Picasso's threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // getChildCount counts the rows the list has created, not the adapter's items.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("== card " + (i + 1) + " == " + ContributeStyle3AdapterTest.shown(list.getChildAt(i)));
        }
        list.getChildAt(0).performClick();
        // Robolectric records started Intents; this takes the one the tap produced.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("== tap card 1 == " + opened.getAction() + " " + opened.getData());
        StartApp.saveScreen(activity.getWindow().getDecorView(), "target/contribute.png");
    }

    private static ContributeBean bean(String id, String nick, String userName, String tel, String tag,
                                       String title, String reply, ArrayList<String> pics) {
        ContributeBean bean = new ContributeBean();
        bean.setId(id);
        bean.setNickName(nick);
        bean.setUserName(userName);
        bean.setTel(tel);
        bean.setName(tag);
        bean.setTitle(title);
        bean.setReply(reply);
        bean.setPicsList(pics);
        // Each card is back-dated by (id − 100) hours in seconds: card 103 gets now − 7200, so
        // each card is an hour older than the one before.
        bean.setUpdate_time(String.valueOf(System.currentTimeMillis() / 1000 - (Integer.parseInt(id) - 100) * 3600));
        return bean;
    }

    private static ArrayList<String> pics(int... colors) throws IOException {
        ArrayList<String> urls = new ArrayList<>();
        for (int color : colors) {
            urls.add(picture(color));
        }
        return urls;
    }

    /** A solid picture of the colour, written once, as a file URL. */
    private static String picture(int color) throws IOException {
        // The file is named by the colour in hex, so 0xffe57373 gives ffe57373.png; each call
        // rewrites the file with the same pixels.
        File file = new File("target/contribute-pics/" + Integer.toHexString(color) + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // An absolute file: URL, loaded like any other picture address.
        return file.toURI().toString();
    }
}
