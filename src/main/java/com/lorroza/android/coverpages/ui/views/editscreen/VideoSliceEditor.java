/*
 * An editing screen where a user enters a video URL and, once typing goes idle, sees its title,
 * description, author and thumbnail fetched through VideoManager. A spinner covers each request,
 * and a result or error only applies while the input still holds the URL that was queried. videoId
 * is set only by a matching successful embed and cleared on empty input, clear or error. back
 * reads videoId to build a copy of the slice given to setData and posts it on the bus. The view
 * registers on the bus when built, so clearReferences must unregister it, and setData must precede
 * back because the copy is taken from slice.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.VideoManager;
import com.lorroza.android.coverpages.business.VideoUtils;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.VideoSliceContent;
import com.lorroza.android.coverpages.external.model.OembedResponse;
import com.lorroza.android.coverpages.external.model.VideoMetaData;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.EditingFinishedEvent;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.components.IdleNotifyingEditText;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.UrlUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

public class VideoSliceEditor extends CoordinatorLayout implements SliceEditor {

  private static final Logger LOG = new Logger(VideoSliceEditor.class);

  @InjectView(R.id.spinner_container)
  protected View spinnerContainer;
  @InjectView(R.id.progress_spinner)
  protected View progressSpinner;
  @InjectView(R.id.input)
  protected IdleNotifyingEditText input;
  @InjectView(R.id.thumbnail_info)
  protected View videoDataFrame;
  @InjectView(R.id.thumbnail)
  protected ImageView videoThumbnail;
  @InjectView(R.id.video_title)
  protected TextView videoTitle;
  @InjectView(R.id.video_description)
  protected TextView videoDescription;
  @InjectView(R.id.video_author)
  protected TextView videoAuthor;

  private final VideoManager videoManager = BusinessDepot.get().videoManager;
  private final Bus bus = InternalDepot.get().bus;
  /**
   * The Handler delays hiding the spinner container until its fade-out has run.
   */
  private final Handler handler = new Handler();
  private final Context context;

  /**
   * showing is true from getFocus until back, and only then does a resume re-check the clipboard.
   */
  private boolean showing;
  private Slice slice;
  /**
   * videoId holds the content item id of the last embed that matched the input. null means no
   * video, and createClonedSlice then clears the slice's video fields.
   */
  private String videoId;

  public VideoSliceEditor(Context context, AttributeSet attrs) {
    super(context, attrs);
    // With attach set to true, inflate returns this layout itself, so the background and the
    // injection both apply to this view.
    View view = LayoutInflater.from(context).inflate(R.layout.video_slice_editor, this, true);
    view.setBackgroundColor(context.getResources().getColor(R.color.transparent_black));
    // Injection must come before setInputCallback, because input is null until the binding runs.
    ButterKnife.inject(view, this);
    this.context = context;
    bus.register(this);
    setInputCallback();
  }

  public VideoSliceEditor(Context context) {
    this(context, null);
  }

  private void setInputCallback() {
    input.setCallbacks(new IdleNotifyingEditText.Callbacks() {
      @Override
      public void onTextChanged(String text) {

      }

      @Override
      public void onTextLeftUnchanged(String query) {
        // Each idle, unchanged text starts a new embed request, so several requests can be in
        // flight and the checks in the handlers decide which result counts.
        getEmbedForUrl(query);
      }

      @Override
      public void empty() {
        // Emptying the field drops the id, so confirming afterwards saves no video.
        videoId = null;
      }

      @Override
      public void notEmpty() {

      }
    });
  }


  /*We don't show the video at all while typing the URL
   * Once the user is done typing, we request / retrieve the embed and if successful,
   * display the video data.
   * */
  private void getEmbedForUrl(String url) {
    showSpinner();
    videoManager.requestVideoEmbed(url)
            .subscribe(
                    videoData -> receiveEmbed(videoData),
                    throwable -> {
                      // A failure is reported only if the field still shows the URL that failed,
                      // so errors from stale requests are silently dropped.
                      if (input.getText() != null && url.equals(input.getText().toString())) {
                        onEmbedError(throwable);
                      }
                    }
            );
  }

  /**
   * The spinner hides for every response, but the data is applied only if its query equals the
   * current text. For example, after typing "a" and then "ab", the reply for "a" is ignored.
   */
  final void receiveEmbed(VideoMetaData videoData) {
    hideSpinner();
    if (input.getText() != null
            && videoData.query != null
            && input.getText().toString().equals(videoData.query)) {
      onSuccessfulEmbed(videoData);
    }
  }

  private void onSuccessfulEmbed(VideoMetaData videoData) {
    // The id is set before the thumbnail loads, so confirming works even if the image fails.
    videoId = videoData.contentItemId;
    OembedResponse oembedResponse = videoData.oembedResponse;
    LOG.debug("title: " + oembedResponse.title);
    videoTitle.setText(oembedResponse.title);
    videoDescription.setText(oembedResponse.description);
    videoAuthor.setText(oembedResponse.author_name);
    videoDataFrame.getLayoutParams().height = oembedResponse.thumbnail_height;

    // The thumbnail keeps its width but is cropped to 75% of its height, e.g. 480x360 is
    // center-cropped to 480x270.
    final int height = (int) (oembedResponse.thumbnail_height * 0.75f);

    // Listeners get the thumbnail URL before Picasso finishes loading it.
    bus.post(new VideoThumbnailEvent(oembedResponse.thumbnail_url));
    Picasso.with(getContext()).load(oembedResponse.thumbnail_url)
            .resize(oembedResponse.thumbnail_width, height)
            .centerCrop().into(videoThumbnail, new Callback() {
      @Override
      public void onSuccess() {
        // The frame appears only after a successful load. On error it stays hidden, because
        // showSpinner already set it to GONE.
        showVideoFrame();
      }

      @Override
      public void onError() {
        LOG.error("Error setting video thumbnail");
      }
    });
  }

  private void showVideoFrame() {
    videoDataFrame.setVisibility(VISIBLE);
    ObjectAnimator
            .ofFloat(videoDataFrame, "alpha", 0.0f, 1.0f)
            .setDuration(200L)
            .start();
  }

  final void onEmbedError(Throwable throwable) {
    hideSpinner();
    LOG.error("Error getting embed", throwable);
    ToastUtils.show(context, "There was an error embedding this video");
    // Clearing the id keeps a URL that failed to embed from being saved as a video.
    videoId = null;
  }

  /**
   * The copy leaves the original slice untouched and turns off its demo flag. Its URL comes from
   * the field text, while contentItemId comes from videoId.
   */
  private Slice createClonedSlice() {
    Slice copy = slice.copy();
    VideoSliceContent content = (VideoSliceContent) copy.sliceContent;
    copy.demo = false;
    if (videoId == null) {
      content.contentItemId = null;
      content.url = null;
    } else {
      content.contentItemId = videoId;
      content.url = input.getText().toString();
    }
    return copy;
  }


  /**
   * The field is replaced only when the clipboard holds a video link that differs from the slice's
   * saved URL. The return value tells setData whether to fall back to that saved URL.
   */
  private boolean prepopulateFromClipboard() {
    boolean prepopulated = false;
    String clipboardUrl = getClipboardUrl();
    if (clipboardUrl != null) {
      String sliceUrl = getSliceUrl();
      if (!clipboardUrl.equals(sliceUrl)) {
        input.setText(clipboardUrl);
        showUrlSnack();
        prepopulated = true;
      }
    }
    return prepopulated;
  }

  private void showUrlSnack() {
    // Undo puts back the slice's own URL through resetUrl.
    Snackbar.make(this, "Pulled url from clipboard", Snackbar.LENGTH_LONG).setAction("Undo",
            v -> resetUrl()).show();
  }

  /*Returns the video link found in the clipboard, or null if there is none*/
  private String getClipboardUrl() {
    String result = null;
    try {
      ClipboardManager clipboardManager =
              (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

      if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
        return null;
      }
      ClipData clipData = clipboardManager.getPrimaryClip();
      // Only the first clip item is examined.
      ClipData.Item item = clipData.getItemAt(0);
      if (item == null) {
        return null;
      }
      // coerceToText also turns URI or intent items into text, so links stored that way are found
      // as well.
      CharSequence txt = item.coerceToText(context);
      if (txt == null) {
        return null;
      }
      String clipboardStr = txt.toString();
      String url = UrlUtils.extractUrl(clipboardStr).toString();
      if (url == null) {
        return null;
      }
      // Links that are not video links give null.
      if (!VideoUtils.isVideoLink(url)) {
        url = null;
      }
      result = url;
    } catch (Exception e) {
      LOG.error("exception in clipboard manager: " + e);
    }
    return result;
  }

  @OnClick(R.id.button_input_clear)
  public void clearInput() {
    input.setText("");
    videoId = null;
    clearVideoData();
    // A null URL tells listeners that the thumbnail is gone.
    bus.post(new VideoThumbnailEvent(null));
  }

  private void clearVideoData() {
    videoDataFrame.setVisibility(GONE);
    videoThumbnail.setImageBitmap(null);
    videoAuthor.setText("");
    videoDescription.setText("");
    videoTitle.setText("");
  }

  private void showSpinner() {
    clearVideoData();
    // The overlay fades only to half opacity, so the form stays visible beneath it.
    spinnerContainer.setVisibility(VISIBLE);
    ObjectAnimator
            .ofFloat(spinnerContainer, "alpha", 0.0f, 0.5f)
            .setDuration(200L)
            .start();
  }

  private void hideSpinner() {
    spinnerContainer.animate()
            .alpha(0.0f)
            .setDuration(200L)
            .start();
    // GONE is posted after the same 200 ms as the fade, so the animation finishes before the view
    // leaves the layout.
    handler.postDelayed(() -> spinnerContainer.setVisibility(GONE),
            200L);
  }




  @Override
  public void getFocus() {
    input.requestFocus();
    showing = true;
  }

  @Override
  public void clearReferences() {
    bus.unregister(this);
  }

  public void setData(Slice slice) {
    this.slice = slice;
    // A clipboard link wins over the slice's URL. Otherwise the field is restored from the slice
    // or cleared.
    boolean gotCliboardUrl = prepopulateFromClipboard();
    if (!gotCliboardUrl) {
      resetUrl();
    }
  }

  private void resetUrl() {
    String url = getSliceUrl();
    // Only the empty case clears the shown video data. A non-empty URL is simply put into the
    // field.
    if (TextUtils.isEmpty(url)) {
      input.setText("");
      clearVideoData();
    } else {
      input.setText(url);
    }
  }

  private String getSliceUrl() {
    VideoSliceContent sliceContent = (VideoSliceContent) slice.sliceContent;
    // A slice without content yields a null URL, which resetUrl treats as empty.
    return sliceContent == null ? null : sliceContent.url;
  }

  @Subscribe
  public void on(TheMainActivity.OnResumeEvent event) {
    // Each resume while the editor is showing re-reads the clipboard, so a link copied in another
    // app gets offered.
    if (showing) {
      prepopulateFromClipboard();
    }
  }


  @Override
  public View getView() {
    return this;
  }

  @OnClick(R.id.confirm_button_editing)
  public void onConfirmButtonClicked() {
    back();
  }

  @Override
  public void back() {
    Slice copy = createClonedSlice();
    String url = ((VideoSliceContent) copy.sliceContent).url;
    // The toast appears only when a video URL is kept.
    if (!TextUtils.isEmpty(url)) {
      ToastUtils.show(getContext(), url + " added to page");
    }
    // The edited copy is posted as a one-element list, and showing is reset so later resumes skip
    // the clipboard check.
    bus.post(new EditingFinishedEvent(Arrays.asList(copy)));
    showing = false;
  }


  public static class VideoThumbnailEvent {
    /**
     * url is null when the thumbnail has been cleared.
     */
    public final String url;


    public VideoThumbnailEvent(String url) {
      this.url = url;
    }
  }
}
