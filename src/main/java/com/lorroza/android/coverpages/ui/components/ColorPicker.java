package com.lorroza.android.coverpages.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.adapters.ColorListAdapter;
import com.lorroza.android.coverpages.util.AndroidUtils;

/**
 * Color picker view that comprises both a color selector and an alpha selector.
 *
 * Does not persist state, so this widget may be recreated as often as desired.
 *
 * It is important to call {@link #setCallbacks(com.lorroza.android.coverpages.ui.components.ColorPicker.Callbacks)}
 * when you instantiate the view, as well as to call {@link #setColor(int)} when you want to change
 * the color to be appear selected in this picker.
 *
 */
public class ColorPicker extends RelativeLayout implements ColorListAdapter.ColorSelectedListener {

  @InjectView(R.id.color_list)
  ListView colorList;

  @InjectView(R.id.alpha_seekbar)
  SeekBar alphaSeekbar;

  /**
   * Callbacks to communicate with calling class.
   */
  private Callbacks callbacks;

  /**
   * Adapter to pass views into the color list.
   */
  private ColorListAdapter adapter;

  public ColorPicker(Context context) {
    this(context, null);
  }

  public ColorPicker(final Context context, AttributeSet attrs) {
    super(context, attrs);

    View root = LayoutInflater.from(context).inflate(R.layout.color_picker, this, true);
    ButterKnife.inject(this, root);

    setupColorList();
    setupAlphaSeekbar();

    if (AndroidUtils.shouldHideFadingEdge()) {
      colorList.setVerticalFadingEdgeEnabled(false);
    }
  }

  private void setupColorList() {
    adapter = new ColorListAdapter(getContext(), this);
    colorList.setAdapter(adapter);
  }

  private void setupAlphaSeekbar() {
    alphaSeekbar.setMax(255);

    alphaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        callbacks.onAlphaChanged(progress);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Ignore
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Ignore
      }
    });
  }

  public void setCallbacks(Callbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public void onColorSelected(int rgb) {
    callbacks.onColorSelected(rgb);

    // Set the alpha to 0.2 if it's currently 0.
    if (alphaSeekbar.getProgress() == 0) {
      alphaSeekbar.setProgress(51);
    }
  }

  /**
   * Set the color to be selected.
   * @param rgba Color with alpha.
   */
  public void setColor(int rgba) {
    int alpha = Color.alpha(rgba);
    int rgb = Color.rgb(Color.red(rgba), Color.green(rgba), Color.blue(rgba));

    int selectedPosition = adapter.setColor(rgb);
    colorList.setSelection(selectedPosition);
    alphaSeekbar.setProgress(alpha);
  }

  public static interface Callbacks {

    /**
     * Called when the seekbar for alpha is being changed.
     * @param progress int representing transparency (0-255).
     */
    void onAlphaChanged(int progress);

    /**
     * Called when a color representation is selected.
     * @param rgb What color was selected.
     */
    void onColorSelected(int rgb);
  }
}
