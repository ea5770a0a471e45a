/*
 * Drives NormalPlayer against Robolectric's ShadowMediaPlayer with the main looper paused, so
 * nothing happens until a test advances time with idle. setUp registers fake media for the one
 * test URL and records every listener callback as a short string in events, so a whole sequence of
 * callbacks is checked with one assertion. Each test sets a URL, steps the clock past preparation
 * and then inspects player state, the shadow's fields or the recorded events.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NormalPlayerTest {

    private static final String URL = "http://video.test/a.mp4";
    private final List<String> events = new ArrayList<>();
    private NormalPlayer player;

    @Before
    public void setUp() {
        // The media is 1000 ms long and is prepared 100 ms after preparation starts, which is why
        // tests idle 150 ms before expecting a prepared player.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 100);
        // When playback reaches 300 ms the shadow reports MEDIA_INFO_BUFFERING_START, which is
        // 701, seen as "info NORMAL 701" in the play test.
        info.scheduleInfoAtOffset(300, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        // Only this data source is known to the shadow; the error test uses another URL to get an
        // error.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new NormalPlayer(activity);
        activity.setContentView(player);
        player.setPlayerListener(new VideoPlayerListener() {
            public void prepared() { events.add("prepared"); }
            public void buffered(String type, int percent) { events.add("buffered " + type + " " + percent); }
            public void error(String type, int what, int extra) { events.add("error " + type + " " + what); }
            public void info(String type, int what, int extra) { events.add("info " + type + " " + what); }
            public void completed() { events.add("completed"); }
        });
    }

    /**
     * Advances the paused main looper's clock by ms and runs whatever falls due, including the
     * shadow player's scheduled events.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsPausesResumesAndStopsAUrl() {
        player.setUrl(URL);
        player.play();
        // The 100 ms preparation has not elapsed yet, so playback has not started.
        assertFalse(player.isplay());
        idle(150);
        assertTrue(player.isplay());
        assertEquals(1000, player.getTime());
        idle(100);
        player.onpause();
        long paused = player.getCurrentPos();
        // Time passing while paused must neither play nor move the position.
        idle(200);
        assertFalse(player.isplay());
        assertEquals(paused, player.getCurrentPos());
        player.onresume();
        // 1000 ms more runs past the end of the media, so completion is reported; the 701 info
        // fired when playback crossed 300 ms.
        idle(1000);
        assertEquals("[prepared, info NORMAL 701, completed]", events.toString());
        player.onDestroy();
        assertNull(player.getmMediaPlayer());
        assertFalse(player.isplay());
    }

    @Test
    public void onlyTheLastSeekWithin200MsRuns() {
        player.setUrl(URL);
        idle(150);
        // The two seeks are 150 ms apart: the second arrives inside the first one's 200 ms wait
        // and replaces it.
        player.seek(300);
        idle(150);
        player.seek(600);
        idle(150);
        // 150 ms after the last seek it is still waiting; 60 ms more makes 210 ms, past 200, so
        // only the 600 ms target is applied.
        assertEquals(0, player.getCurrentPos());
        idle(60);
        assertEquals(600, player.getCurrentPos());
    }

    @Test
    public void muteAppliesBeforeAndAfterPrepare() {
        player.setVolumeMuteMode(true);
        player.setUrl(URL);
        idle(150);
        assertEquals(0f, shadowOf(player.getmMediaPlayer()).getLeftVolume(), 0f);
        player.setVolumeMuteMode(false);
        assertEquals(1f, shadowOf(player.getmMediaPlayer()).getRightVolume(), 0f);
    }

    @Test
    public void portraitVideoNarrowsAFullHeightViewToItsAspect() {
        player.setUrl(URL);
        // The shadow's private size fields are set before the 100 ms preparation ends, so the
        // player sees a 720x1280 portrait video.
        ReflectionHelpers.setField(shadowOf(player.getmMediaPlayer()), "videoWidth", 720);
        ReflectionHelpers.setField(shadowOf(player.getmMediaPlayer()), "videoHeight", 1280);
        idle(150);
        assertTrue(player.getHeight() > 0);
        // The width is the height scaled by 720/1280 in integer maths; for example, a 640 px tall
        // view gives 360 px.
        assertEquals(player.getHeight() * 720 / 1280, player.getLayoutParams().width);
    }

    @Test
    public void bufferingAndErrorsReachTheListenerAsNormal() {
        player.setUrl(URL);
        idle(150);
        MediaPlayer mp = player.getmMediaPlayer();
        // MediaPlayer keeps the buffering listener in a private field; calling it directly
        // simulates a 40 percent update.
        ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(mp, "mOnBufferingUpdateListener").onBufferingUpdate(mp, 40);
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        // An unregistered URL ends in an error with what 1, MEDIA_ERROR_UNKNOWN.
        player.setUrl("http://video.test/unknown.mp4");
        assertEquals("[prepared, buffered NORMAL 40, error NORMAL 100, error NORMAL 1]", events.toString());
    }

    @Test
    public void captureScreenWritesAPngOrFails() throws Exception {
        idle(0);
        final List<String> paths = new ArrayList<>();
        VideoPlayerUtil.ICaptureCallBack callBack = new VideoPlayerUtil.ICaptureCallBack() {
            public void onSuccess(String path) { paths.add(path); }
            public void onFaild() { paths.add("failed"); }
        };
        player.captureScreen(callBack); // no surface yet
        assertEquals("failed", paths.get(0));
        player.setSurfaceTexture(new SurfaceTexture(0));
        player.captureScreen(callBack);
        assertTrue(paths.get(1), paths.get(1).startsWith(Util.getScreenShotPath()) && paths.get(1).endsWith(".png"));
        assertEquals(player.getWidth(), BitmapFactory.decodeFile(paths.get(1)).getWidth());
        File folder = new File(Util.getScreenShotPath());
        // File.delete removes only empty folders, so the picture has to go first.
        new File(paths.get(1)).delete();
        folder.delete();
        new FileOutputStream(folder).close(); // a file where the folder belongs
        player.captureScreen(callBack);
        assertEquals("failed", paths.get(2));
    }
}
