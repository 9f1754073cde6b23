/*
 * Shows a blurred, slightly enlarged copy of the current cover page's image and cross-fades
 * between images through the ImageSwitcher. Cover page changes come from the current cover page
 * store observable and from focus events on the bus. Each change is handed to a background task
 * that runs updateImage, which picks a CoverImage and starts a blur through getBlurredImage when
 * the image differs from previousImage. A new blur first cancels the one before it, and the
 * listener swaps the finished bitmap in. Video thumbnail events override the image for a while,
 * and an empty thumbnail URL or the end of editing brings back previousImage.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.thread.SafeTask;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPageManager;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.EditingFinishedEvent;
import com.lorroza.android.coverpages.threads.GetBlurredBitmapTask;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.helpers.CoverImage;
import com.lorroza.android.coverpages.util.AsyncUtils;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.MortenFilterTransformation;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Background image that appears behind the main cover page image
 */
public class BlurredMainImageView extends ImageSwitcher {

  private static final Logger LOG = new Logger(BlurredMainImageView.class);

  // Dependencies
  private final Bus bus = InternalDepot.get().bus;
  private final Resources resources;
  private final CurrentCoverPageManager currentCoverPageManager;
  private final CoverPageManager coverPageManager;

  /**
   * True while a video thumbnail blur is shown in place of the cover image, so the reset paths
   * know whether previousImage has to be rendered again.
   */
  private boolean showingVideoThumbnail;
  /**
   * Width and height in pixels for every blur task, set once from the screen size in the
   * constructor.
   */
  private Point size;
  /**
   * Last cover image picked for blurring; while null, getCurrentBlurredImage clears the view
   * instead of blurring.
   */
  private CoverImage previousImage;
  private CoverPage previousCoverPage;
  /**
   * Most recent blur task, cancelled before any new blur starts or a resource override is posted.
   */
  private GetBlurredBitmapTask previousTask;

  public BlurredMainImageView(Context context) {
    this(context, null);
  }

  public BlurredMainImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.resources = getContext().getResources();
    this.currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
    this.coverPageManager = BusinessDepot.get().coverPageManager;
    // Registers the @Subscribe handlers below for video thumbnail, focus and editing finished
    // events.
    bus.register(this);

    // Each switched view is a full-size ImageView
    setFactory(() -> {
      ImageView imageView = new ImageView(getContext());
      imageView.setLayoutParams(new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT));
      return imageView;
    });
    // These fades play whenever the switcher swaps in a new drawable or resource.
    Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.quick_fade_in);
    Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.quick_fade_out);
    setInAnimation(in);
    setOutAnimation(out);

    // Scale up a little bit
    setScaleY(1.1f);
    setScaleX(1.1f);

    // The blur is rendered at screen size
    size = VisualUtils.getScreenSize(getContext());

    // Render the current image
    getCurrentBlurredImage();

    // Listen for the current cover page change events
    AttachedSubscriptions.hold(this, bus,
        () -> currentCoverPageManager.getStoreObservable().subscribe(this::backgroundUpdate));
  }

  /**
   * Runs on a background thread through backgroundUpdate. A null page keeps an image that was
   * already picked; with no image yet it falls back to the first stored cover page, or to the
   * default layout's demo image with a default filter and zero scrim when none are stored. An
   * unsupported page gets a flat dark gray color. The blur only restarts when the new CoverImage
   * is not equal to previousImage, so a page emitted twice is blurred only once.
   */
  private synchronized void updateImage(CoverPage coverPage) {
    previousCoverPage = coverPage;
    if (coverPage == null && previousImage != null) {
      // No cover page, keep the image already shown
      return;
    }
    CoverImage coverImage;
    if (coverPage == null) {
      List<CoverPage> currentPages = coverPageManager.getCoverPages();
      if (currentPages.isEmpty()) {
        // There are no cover pages -- just use a default image
        coverImage = new CoverImage(CoverPageUtils.getDemoUri(Constants.DEFAULT_LAYOUT.identifier), new
            FilterSetting(), 0);
      } else {
        // There are cover pages, fall back to the first one
        CoverPage newCurrent = currentPages.get(0);
        coverImage = CoverImage.getCoverImage(newCurrent);
      }
    } else { // valid cover page state
      if (CoverPageUtils.isUnsupported(coverPage)) {
        coverImage = new CoverImage(R.color.darker_than_dark_gray);
      } else {
        coverImage = CoverImage.getCoverImage(coverPage);
      }
    }
    // Equality check against the last image is what stops repeated store emissions from re-running
    // the blur.
    if (!coverImage.equals(previousImage)) {
      previousImage = coverImage;
      getCurrentBlurredImage();
    }
  }



  /**
   * Cancels previousTask on both paths. A positive overrideResourceId is shown directly as a
   * resource; otherwise a blur of the image URI is built at screen size with the image's scrim
   * color and queued.
   */
  private synchronized void getBlurredImage(final CoverImage image) {
    if (image.overrideResourceId > 0) {
      LOG.debug("Overriding blurred image");
      if (previousTask != null) {
        previousTask.cancel();
      }
      Runnable runnable = () -> setImageResource(image.overrideResourceId);
      // Posted because this can run on the background thread from updateImage, and Android views
      // may only be changed on the main thread.
      post(runnable);
    } else {
      if (previousTask != null) {
        previousTask.cancel();
      }
      GetBlurredBitmapTask task = new GetBlurredBitmapTask(
          getContext(),
          image.imageUri.toString(),
          size.x,
          size.y,
          image.scrimColor,
          blurredBitmapListener());
      // Stored before the task is queued so the next call can cancel it.
      previousTask = task;
      // A filter transformation is attached only when the setting is not the original, untouched
      // filter.
      if (!FilterSetting.isOriginal(image.filterSetting)) {
        task.setTransformation(new MortenFilterTransformation(image.filterSetting, getContext()));
      }
      ThreadUtils.executeSerially(task);
    }
  }

  /**
   * A null bitmap is taken as a cancelled task and ignored, which keeps the image already on
   * screen; an error replaces the view with dark gray.
   */
  private ErrorableListener<Bitmap> blurredBitmapListener() {
    return new ErrorableListener<Bitmap>() {
      @Override
      public void onSuccess(Bitmap result) {
        if (result == null) {
          LOG.debug("bitmap was null, looks like the task was canceled. returning early");
        } else {
          BitmapDrawable drawable = new BitmapDrawable(resources, result);
          setImageDrawable(drawable);
        }
      }

      @Override
      public void onError(Exception e) {
        LOG.error("Error during blur", e);
        setImageResource(R.color.darker_than_dark_gray);
      }
    };
  }

  /**
   * Scrim color passed with video thumbnails, taken from the ten_percent_black resource.
   */
  private int getScrimForVideoImage() {
    return getContext().getResources().getColor(R.color.ten_percent_black);
  }

  /**
   * Shows previousImage again: it posts a null drawable when nothing has been picked, and
   * otherwise re-runs the blur.
   */
  private synchronized void getCurrentBlurredImage() {
    if (previousImage == null) {
      Runnable runnable = () -> setImageDrawable(null);
      post(runnable);
    } else {
      getBlurredImage(previousImage);
    }
  }

  /**
   * A non-empty URL blurs the thumbnail without touching previousImage, so the cover image can be
   * restored later. An empty URL restores it only if a thumbnail is showing, which avoids a
   * needless re-blur.
   */
  @Subscribe
  public void on(VideoSliceEditor.VideoThumbnailEvent event) {
    if (TextUtils.isEmpty(event.url)) {
      // reset to current image
      if (showingVideoThumbnail) {
        getCurrentBlurredImage();
        showingVideoThumbnail = false;
      }
    } else {
      // override with thumbnail
      CoverImage coverImage = new CoverImage(Uri.parse(event.url), new FilterSetting(), getScrimForVideoImage());
      getBlurredImage(coverImage);
      showingVideoThumbnail = true;
    }
  }

  /**
   * Focus only drives the background while there is no current cover page; once one is set, the
   * store observable decides which image is shown.
   */
  @Subscribe
  public void on(MainListView.CoverPageFocusedEvent event) {
    if (currentCoverPageManager.getCoverPage() == null) {
      // Get a new blur image for the new cover page
      backgroundUpdate(event.coverPage);
    }
  }

  /**
   * Wraps updateImage in a task so that getCoverPages and the equality check run off the calling
   * thread; it uses ThreadUtils.execute rather than the serial queue the blurs use.
   */
  private void backgroundUpdate(final CoverPage coverPage) {
    SafeTask<Void> task = AsyncUtils.simpleTask(() -> updateImage(coverPage));
    ThreadUtils.execute(task);
  }

  /**
   * Restores the cover blur only if a video thumbnail had replaced it.
   */
  @Subscribe
  public void on(EditingFinishedEvent event) {
    if (showingVideoThumbnail) {
      // Go back to the cover page image
      getCurrentBlurredImage();
    }
  }

}
