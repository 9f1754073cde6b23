/*
 * Builds Android property animations through short static factories and a fluent builder. Each
 * factory returns an ObjectAnimator that drives one named float property of a View. The Builder
 * puts these into a single AnimatorSet and applies a duration and interpolator to the whole set.
 * It can also attach a callback through endListener, and start launches the set.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public class AnimHelper {

  /**
   * Wraps a Runnable as a listener that acts only on the end event. Android also calls
   * onAnimationEnd after a cancel, so the runnable runs whether the animation finishes or is
   * cancelled.
   */
  public static Animator.AnimatorListener endListener(final Runnable runnable) {
    return new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        runnable.run();
      }

      @Override
      public void onAnimationCancel(Animator animator) {
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }
    };
  }

  /**
   * The varargs are keyframes. A single value animates from the property's current value to it,
   * and alpha(v, 0f, 1f) fades from transparent to opaque.
   */
  public static ObjectAnimator alpha(View target, float... values) {
    return ObjectAnimator.ofFloat(target, "alpha", values);
  }

  public static ObjectAnimator scaleX(View target, float... values) {
    return ObjectAnimator.ofFloat(target, "scaleX", values);
  }

  public static ObjectAnimator scaleY(View target, float... values) {
    return ObjectAnimator.ofFloat(target, "scaleY", values);
  }

  public static ObjectAnimator translationX(View target, float... values) {
    return ObjectAnimator.ofFloat(target, "translationX", values);
  }

  public static ObjectAnimator translationY(View target, float... values) {
    return ObjectAnimator.ofFloat(target, "translationY", values);
  }

  public static Builder animatorSet() {
    return new Builder();
  }

  /**
   * The constructor is private, so instances come only from animatorSet(). Every call changes the
   * same AnimatorSet and returns this for chaining.
   */
  public static class Builder {

    private final AnimatorSet animSet;

    private Builder() {
      animSet = new AnimatorSet();
    }

    /**
     * A duration set on an AnimatorSet overrides the durations of its child animators.
     */
    public Builder setDuration(long duration) {
      animSet.setDuration(duration);
      return this;
    }

    public Builder setInterpolator(TimeInterpolator interpolator) {
      animSet.setInterpolator(interpolator);
      return this;
    }

    public Builder playTogether(Animator... items) {
      animSet.playTogether(items);
      return this;
    }

    /**
     * The AnimatorSet.Builder that play returns is discarded, so this method cannot order one
     * animator against another.
     */
    public Builder play(Animator anim) {
      animSet.play(anim);
      return this;
    }

    /**
     * Each call adds another listener, so all registered end actions run.
     */
    public Builder withEndAction(Runnable runnable) {
      animSet.addListener(AnimHelper.endListener(runnable));
      return this;
    }

    public void start() {
      animSet.start();
    }
  }

}
