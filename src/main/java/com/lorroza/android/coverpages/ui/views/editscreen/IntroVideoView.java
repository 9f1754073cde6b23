/*
 * Plays an intro video from app assets on a surface. It picks the video size that suits the screen
 * and stretches the view to the video's aspect ratio. When the surface is created, the player is
 * reset, loaded and prepared. The prepared listener then holds at a stored or blur position, jumps
 * to the blur point, or starts playback with a poll that fires onVideoEnd at the text checkpoint.
 * When playback completes, it loops from the blur checkpoint. pause saves the position in
 * MetaStore and release clears it.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.StoreDepot;

import java.io.IOException;

public class IntroVideoView extends SurfaceView {
  private class SurfaceCallback implements SurfaceHolder.Callback {
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
      // After release the player must not be touched, so a late surface callback is ignored. reset
      // puts the player back in its idle state, which setDataSource in playVideo needs.
      // setCallbacks must be called before this runs, since callbacks is used without a null check
      // here and in the prepared listener.
      if (!released) {
        mediaPlayer.setDisplay(surfaceHolder);
        callbacks.onSurfaceReady();
        mediaPlayer.reset();
        playVideo();
      }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
      // do nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
      // do nothing
    }
  }

  public interface Callbacks {
    boolean shouldStartPaused();

    void onVideoEnd();

    void onSurfaceReady();
  }

  private static final Logger LOG = new Logger(IntroVideoView.class);
  private static final String VIDEO_NAME = "video/%d.webm";
  /**
   * All four values are milliseconds, as used by seekTo, getCurrentPosition and postDelayed.
   */
  private static final int BLUR_CHECKPOINT = 18500;
  private static final int SHOW_TEXT_CHECKPOINT = 15500;
  private static final int SAFE_TO_SKIP = 2500;
  private static final int POLL_INTERVAL = 100;

  /**
   * Available video exports in various sizes, sorted from largest to smallest.
   */
  private static int[] VIDEO_WIDTHS = {
      1920,
      1280,
      640,
      320,
  };
  /**
   * Heights pair with VIDEO_WIDTHS by index, so both arrays must keep the same length and order.
   */
  private static int[] VIDEO_HEIGHTS = {
      1080,
      720,
      360,
      180,
  };

  private final MetaStore metaStore = StoreDepot.get().metaStore;

  /**
   * Set only by release and never cleared. mediaPlayer is not nulled on release, so player access
   * is gated on this flag.
   */
  private boolean released;
  private boolean shouldSkipToBlur;
  private MediaPlayer mediaPlayer;

  private Callbacks callbacks;

  public IntroVideoView(Context context) {
    this(context, null);
  }

  public IntroVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    prepareVideo();
  }

  private void prepareVideo() {
    mediaPlayer = new MediaPlayer();
    SurfaceHolder holder = getHolder();
    holder.addCallback(new SurfaceCallback());
    mediaPlayer.setOnCompletionListener(player -> {
      if (!released) {
        loop();
      }
    });
    mediaPlayer.setOnPreparedListener(player -> {
      // Paused start: seek to the stored pause position without starting, or to BLUR_CHECKPOINT
      // when the stored value is zero.
      if (callbacks.shouldStartPaused()) {
        if (metaStore.getVideoPauseSecond() == 0) {
          mediaPlayer.seekTo(BLUR_CHECKPOINT);
        } else {
          mediaPlayer.seekTo(metaStore.getVideoPauseSecond());
        }
      } else {
        // A fresh start with no stored position plays from the beginning and polls for the text
        // checkpoint. Otherwise it jumps to the blur point and reports the end at once.
        if (metaStore.getVideoPauseSecond() == 0 && !shouldSkipToBlur) {
          preparePause();
        } else {
          mediaPlayer.seekTo(BLUR_CHECKPOINT);
          callbacks.onVideoEnd();
        }
        mediaPlayer.start();
      }
    });
  }

  /**
   * We pick the export size of video we're going to use based on the longest edge of the device we
   * are on: the largest available width that is smaller than that edge, or the smallest available
   * size if none is.
   * 
   * @return an int array of {width, height}
   */
  private int[] getTargetVideoWidthAndHeight() {
    // The context must be an Activity. Example: a 1080x1920 screen has longest edge 1920. That is
    // not greater than 1920 but is greater than 1280, giving 1280x720. An edge of 300 matches no
    // entry and falls back to 320x180.
    Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float longestEdge = Math.max(outMetrics.heightPixels, outMetrics.widthPixels);
    for (int i = 0; i < VIDEO_WIDTHS.length; i++) {
      int width = VIDEO_WIDTHS[i];
      if (longestEdge > width) {
        return new int[] {
            width, VIDEO_HEIGHTS[i],
        };
      }
    }
    return new int[] {
        VIDEO_WIDTHS[VIDEO_WIDTHS.length - 1], VIDEO_HEIGHTS[VIDEO_WIDTHS.length - 1],
    };
  }

  private void playVideo() {
    try {
      int[] widthAndHeight = getTargetVideoWidthAndHeight();
      int width = widthAndHeight[0];
      // Example: width 1280 opens the asset video/1280.webm.
      String videoName = String.format(VIDEO_NAME, width);
      resizeAndCropVideo(widthAndHeight);

      AssetFileDescriptor afd = getResources().getAssets().openFd(videoName);
      // The descriptor is closed only after prepare has read from it. On an IOException the trace
      // is printed and prepare never runs, so the prepared listener is not called.
      try {
        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        mediaPlayer.prepare();
      } finally {
        afd.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void resizeAndCropVideo(int[] widthAndHeight) {
    int viewWidth = getWidth();
    int viewHeight = getHeight();

    int videoWidth = widthAndHeight[0];
    int videoHeight = widthAndHeight[1];
    float videoAspect = (videoWidth * 1.0f) / (videoHeight * 1.0f);
    float viewAspect = (viewWidth * 1.0f) / (viewHeight * 1.0f);

    LOG.debug("videoAspect: " + videoAspect + ", viewAspect: " + viewAspect);
    // Enlarges one dimension so the view's aspect ratio matches the video's. Example: a 1080x1920
    // view (0.5625) with a 1280x720 video (1.778) takes the else branch. dx is about 3.16, so the
    // width becomes 3413 and the height stays 1920.
    if (videoAspect < viewAspect) {
      LOG.debug("skim mode: video is taller/thinner than view");
      float dy = viewAspect / videoAspect;
      LOG.debug("scaling y by " + dy);
      getLayoutParams().height = Math.round(viewHeight * dy);
    } else {
      LOG.debug("fat mode: video is shorter/wider than view");
      float dx = videoAspect / viewAspect;
      LOG.debug("scaling x by " + dx);
      getLayoutParams().width = Math.round(viewWidth * dx);
    }
  }

  private void preparePause() {
    postDelayed(checkTimer(), SAFE_TO_SKIP);
  }

  private Runnable checkTimer() {
    return () -> {
      if (!released) {
        if (mediaPlayer == null) {
          return;
        }
        int position = mediaPlayer.getCurrentPosition();
        LOG.debug("Video position: " + position);
        // Each run reads the position. Reaching the checkpoint calls onVideoEnd once and ends the
        // chain. Otherwise another check is posted POLL_INTERVAL later. After release the chain
        // stops at its next run.
        if (position >= SHOW_TEXT_CHECKPOINT) {
          callbacks.onVideoEnd();
        } else {
          postDelayed(checkTimer(), POLL_INTERVAL);
        }
      }
    };
  }

  public void skipToBlurAfterSetup() {
    shouldSkipToBlur = true;
  }

  public void setCallbacks(Callbacks callbacks) {
    this.callbacks = callbacks;
  }

  public void release() {
    released = true;
    // Clearing the stored position makes the next prepared player start fresh instead of resuming.
    metaStore.setVideoPause(0);
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }
  }

  public void pause() {
    if (mediaPlayer != null && !released) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
      }
      // The prepared listener seeks to this saved position when the callbacks ask for a paused
      // start.
      int currentPosition = mediaPlayer.getCurrentPosition();
      metaStore.setVideoPause(currentPosition);
    }
  }

  public void skipToFinale() {
    // Lands 100 ms before SHOW_TEXT_CHECKPOINT, so a running poll calls onVideoEnd once playback
    // passes that point.
    mediaPlayer.seekTo(15400);
  }

  public boolean cancelable() {
    boolean result = false;
    try {
      // True only while playing and strictly between 2500 and 13500 ms. Any exception from the
      // player is logged and gives false.
      if (mediaPlayer != null
          && mediaPlayer.isPlaying()
          && mediaPlayer.getCurrentPosition() > SAFE_TO_SKIP
          && mediaPlayer.getCurrentPosition() < BLUR_CHECKPOINT - 5000) {
        result = true;
      }
    } catch (Exception e) {
      LOG.error("Error checking media position");
    }
    return result;
  }

  public void resume() {
    if (mediaPlayer != null && !released) {
      mediaPlayer.start();
    }
  }

  private void loop() {
    // Runs on completion: playback restarts at BLUR_CHECKPOINT, so only the part from 18500 ms
    // onward repeats.
    mediaPlayer.seekTo(BLUR_CHECKPOINT);
    mediaPlayer.start();
  }
}
