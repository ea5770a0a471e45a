/*
 * Plays video through the TextureVideoView it extends and adapts that view to IVideoPlayer, mostly
 * by passing each interface call to the matching inherited method. Every constructor calls init,
 * which registers this object as the prepared, error, info and completion listener. Those events
 * are forwarded to the VideoPlayerListener, tagged "NORMAL" where the listener takes a tag.
 * Preparation reapplies the stored mute flag, records the video size and narrows the layout for
 * portrait video. Seeks are delayed through a Handler, and captureScreen saves the current frame
 * as a PNG.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NormalPlayer extends TextureVideoView implements IVideoPlayer,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnCompletionListener {

	private VideoPlayerListener listener;
	private IVideoPlayer player;
	private String url;
	/**
	 * Latest requested seek target; seekRunnable reads it only when it fires, so only the last
	 * value set before the delay ends takes effect.
	 */
	private long seekPosition;
	private Handler handler = new Handler();
	private Runnable seekRunnable = new Runnable() {

		@Override
		public void run() {
			seekTo((int) seekPosition);
		}
	};
	/**
	 * Video size recorded in onPrepared; until then both stay 0, which getVideoWidth and
	 * getVideoHeight return.
	 */
	private int width;
	private int height;
	/**
	 * Kept even while no media player exists, so onPrepared can apply it once playback is
	 * prepared.
	 */
	private boolean muteMode;

	public NormalPlayer(Context context) {
		super(context);
		init();
	}

	public NormalPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NormalPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init() {
		player = this;
		setOnPreparedListener(this);
		setOnErrorListener(this);
		setOnInfoListener(this);
		setOnCompletionListener(this);
	}

	@Override
	public void play() {
		start();
	}

	@Override
	public void onpause() {
		pause();
	}

	@Override
	public void onstop() {
	}

	@Override
	public void onDestroy() {
		stopPlayback();
	}

	@Override
	public long getTime() {
		return getDuration();
	}

	@Override
	public long getCurrentPos() {
		return getCurrentPosition();
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setPlayerListener(VideoPlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
		setVideoPath(url);

	}

	@Override
	public boolean seek(long progress) {
		// Each call cancels the pending seek and schedules a new one 200 ms out, so calls for 10,
		// 20 and 30 within that window seek only to 30. true is returned before the seek has
		// actually run.
		seekPosition = progress;
		handler.removeCallbacks(seekRunnable);
		handler.postDelayed(seekRunnable, 200);
		return true;
	}

	@Override
	public int getPlayerType() {
		return 0;
	}

	@Override
	public boolean isplay() {
		return isPlaying();
	}

	@Override
	public void onresume() {
		resume();
	}

	@Override
	public void captureScreen(final VideoPlayerUtil.ICaptureCallBack iCallBack) {
		// The file name has one-second resolution, so two captures in the same second share a path
		// and the later one overwrites the earlier.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String picName = dateFormat.format(new Date());
		final String path = Util.getScreenShotPath() + picName + ".png";
		Bitmap bm = getBitmap();
		// Before the surface is available there is no frame to save.
		if (bm == null) {
			iCallBack.onFaild();
			return;
		}
		File imageFile = new File(path);

		try {
			// try-with-resources closes the stream before onSuccess runs, so the reported file has
			// been fully written.
			try (OutputStream fout = new FileOutputStream(imageFile)) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
				fout.flush();
			}
			iCallBack.onSuccess(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			iCallBack.onFaild();
		} catch (IOException e) {
			e.printStackTrace();
			iCallBack.onFaild();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Reapplies any mute requested before preparation.
		setVolumeMuteMode(muteMode);
		if (listener != null) {
			// Without a listener, buffering updates are skipped.
			listener.prepared();
			mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					listener.buffered("NORMAL", percent);
				}

			});
		}
		try {
			width = mp.getVideoWidth();
			height = mp.getVideoHeight();
			// Portrait video shrinks the view width to keep the aspect ratio at the current layout
			// height, or at the laid-out height for match-parent or wrap-content. For example, a
			// height of 600 with a 720x1280 video gives 600*720/1280 = 337 in integer math.
			if (width < height) {
				ViewGroup.LayoutParams params = getView().getLayoutParams();
				if (params != null) {
					int viewHeight = params.height < 0 ? getHeight() : params.height;
					params.width = viewHeight * width / height;
					setLayoutParams(params);
				}
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.error("NORMAL", what, extra);
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion for this failure.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.info("NORMAL", what, extra);
		}
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.completed();
		}
	}

	@Override
	public void setParams(ViewGroup.LayoutParams params) {
		getView().setLayoutParams(params);
	}

	@Override
	public void setLive(boolean isLive) {

	}

	@Override
	public int getVideoWidth() {
		return width;
	}

	@Override
	public int getVideoHeight() {
		return height;
	}

	@Override
	public void setVolumeMuteMode(boolean muteMode) {
		this.muteMode = muteMode;
		// With no media player yet only the flag is stored; 0f silences both channels and 1f
		// restores full volume.
		if (getmMediaPlayer() != null) {
			if (muteMode) {
				getmMediaPlayer().setVolume(0f, 0f);
			} else {
				getmMediaPlayer().setVolume(1f, 1f);
			}
		}
	}

	@Override
	public void saveToBackVideoDuration(int videoDuration) {
		super.saveToBackVideoDuration(videoDuration);
	}
}
