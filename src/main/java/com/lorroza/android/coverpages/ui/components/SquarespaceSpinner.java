/*
 * An image view that makes itself a square with sides of the spinner_edge dimension. It shows the
 * loading spinner image and starts a clockwise rotation animation as soon as it is constructed.
 */
package com.lorroza.android.coverpages.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorroza.android.coverpages.R;

/**
 * Animating, circular, ImageView-based "Squarespace" loading spinner.
 */
public class SquarespaceSpinner extends ImageView {

  public SquarespaceSpinner(Context context) {
    this(context, null);
  }

  public SquarespaceSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    Resources resources = getContext().getResources();
    int spinnerEdgeLength = resources.getDimensionPixelSize(R.dimen.spinner_edge);

    // When the view is inflated from XML, the inflater sets layout params after construction. In
    // that case the layout's own size attributes replace this square.
    setLayoutParams(new ViewGroup.LayoutParams(spinnerEdgeLength, spinnerEdgeLength));
    setImageResource(R.drawable.loading_spinner);

    Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.clockwise_rotation);
    startAnimation(a);
  }
}
