/*
 * Plays a video onto this view's texture with at most one MediaPlayer at a time. setVideoPath
 * builds a new player and prepares it asynchronously. start, seekTo and resume may come before
 * preparation ends; they are then recorded in flags and applied from onPrepared. The texture's
 * surface and the player can appear in either order, and whichever comes second attaches the
 * surface. Caller listeners are wrapped so the view updates its own state before forwarding each
 * event.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays one path through a MediaPlayer and forwards its callbacks.
 */
public class TextureVideoView extends TextureView {

	private MediaPlayer mMediaPlayer;
	private Surface mSurface;
	private String mPath;
	/**
	 * True only between onPrepared and the next release or error; it guards the calls that need a
	 * prepared player.
	 */
	private boolean mPrepared;
	/**
	 * Set by a start() that comes before preparation ends; onPrepared then starts playback.
	 */
	private boolean mStartWhenPrepared;
	/**
	 * Position in ms that the next start seeks to, then cleared.
	 */
	private int mSeekOnStart;
	/**
	 * Caller listeners; the wrappers below update state first and then forward to them.
	 */
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Set before forwarding, so a caller's onPrepared that calls start or getDuration
			// already sees a prepared player.
			mPrepared = true;
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mp);
			}
			// A start requested earlier runs now; start applies any saved seek and clears the
			// flag.
			if (mStartWhenPrepared) {
				start();
			}
		}
	};

	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// After an error the player counts as unprepared and a pending start is dropped, so
			// the guarded calls stop touching it.
			mPrepared = false;
			mStartWhenPrepared = false;
			// Returning false when no caller listener handles the error lets MediaPlayer go on to
			// call onCompletion, as it does for unhandled errors.
			return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
		}
	};

	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
		}
	};

	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
		}
	};

	private SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
			mSurface = new Surface(surfaceTexture);
			// The player may already exist from setVideoPath before the texture is ready, so the
			// surface is attached to it now.
			if (mMediaPlayer != null) {
				mMediaPlayer.setSurface(mSurface);
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
			// The player is detached before the surface is released. Returning true tells
			// TextureView to release the SurfaceTexture itself.
			if (mMediaPlayer != null) {
				mMediaPlayer.setSurface(null);
			}
			mSurface.release();
			mSurface = null;
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		}
	};

	public TextureVideoView(Context context) {
		super(context);
		setSurfaceTextureListener(mSurfaceTextureListener);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(mSurfaceTextureListener);
	}

	public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setSurfaceTextureListener(mSurfaceTextureListener);
	}

	public void setVideoPath(String path) {
		mPath = path;
		// Every call replaces the current player, even when the path is the same.
		openVideo();
	}

	/**
	 * Replaces any current player with a new one preparing mPath. Without a surface yet it
	 * prepares anyway; the surface is attached once the texture is available.
	 */
	private void openVideo() {
		releasePlayer();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setOnInfoListener(mInfoListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		try {
			mMediaPlayer.setDataSource(mPath);
			if (mSurface != null) {
				mMediaPlayer.setSurface(mSurface);
			}
			mMediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException e) {
			// Setup failures go through the same wrapper as player errors, so the caller's
			// OnErrorListener sees MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO.
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
	}

	private void releasePlayer() {
		if (mMediaPlayer != null) {
			// stop is called only once the player is prepared; an unprepared player is released
			// directly.
			if (mPrepared) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
	}

	public void start() {
		if (mMediaPlayer != null && mPrepared) {
			// A saved position, for example 30000 from saveToBackVideoDuration, is applied once
			// and then cleared. Later starts continue from where playback is, and 0 means no seek.
			if (mSeekOnStart > 0) {
				mMediaPlayer.seekTo(mSeekOnStart);
				mSeekOnStart = 0;
			}
			mMediaPlayer.start();
			mStartWhenPrepared = false;
		} else {
			// Not ready yet, so the request is remembered for onPrepared. With no player at all it
			// waits for the next openVideo.
			mStartWhenPrepared = true;
		}
	}

	public void pause() {
		// Clearing the flag also cancels a start that is still waiting for preparation.
		mStartWhenPrepared = false;
		if (isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	/**
	 * Starts again after pause; after stopPlayback it reopens the same path and starts once
	 * prepared.
	 */
	public void resume() {
		// A null player with a known path means stopPlayback ran, so the path is reopened. The
		// following start then only sets the flag, and playback begins in onPrepared from any
		// saved position.
		if (mMediaPlayer == null && mPath != null) {
			openVideo();
		}
		start();
	}

	public void stopPlayback() {
		releasePlayer();
		mStartWhenPrepared = false;
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null && mPrepared) {
			mMediaPlayer.seekTo(msec);
		} else {
			// Before preparation the position is saved for the next start; a later seekTo
			// overwrites it.
			mSeekOnStart = msec;
		}
	}

	/**
	 * 0 until the player is prepared.
	 */
	public int getDuration() {
		return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public boolean isPlaying() {
		// mPrepared is checked first so the player is never asked about playback before it is
		// prepared.
		return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	/**
	 * Null before setVideoPath and after stopPlayback.
	 */
	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	/**
	 * Stores the position in ms that the next start or resume seeks to.
	 */
	public void saveToBackVideoDuration(int videoDuration) {
		mSeekOnStart = videoDuration;
	}
}
