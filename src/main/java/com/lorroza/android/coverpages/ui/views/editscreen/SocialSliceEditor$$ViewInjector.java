/*
 * Binds SocialSliceEditor's layout to its fields and click methods through ButterKnife. inject
 * looks up each view by id and casts it into the matching field. It also attaches debounced click
 * listeners that call the editor's handlers, while reset clears the fields again. Every lookup is
 * required, so the layout must contain all seven ids.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class SocialSliceEditor$$ViewInjector<T extends com.lorroza.android.coverpages.ui.views.editscreen.SocialSliceEditor> implements ButterKnife.Injector<T> {
  /**
   * The description strings passed to each lookup name the field or method being bound and appear
   * in ButterKnife's error when a view is missing or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.social_button_style_round, "field 'roundButton' and method 'onRoundClicked'");
    target.roundButton = finder.castView(view, R.id.social_button_style_round, "field 'roundButton'");
    // DebouncingOnClickListener drops clicks that arrive right after one has been handled, so a
    // quick double tap calls onRoundClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onRoundClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.social_button_style_square, "field 'squareButton' and method 'onSquareClicked'");
    target.squareButton = finder.castView(view, R.id.social_button_style_square, "field 'squareButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onSquareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.social_button_style_regular, "field 'regularButton' and method 'onRegularClicked'");
    target.regularButton = finder.castView(view, R.id.social_button_style_regular, "field 'regularButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onRegularClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.oauth_grid, "field 'socialGridView'");
    target.socialGridView = finder.castView(view, R.id.oauth_grid, "field 'socialGridView'");
    view = finder.findRequiredView(source, R.id.oauth_grid_container, "field 'socialGridContainer'");
    // Stored without a cast because the field is a plain View.
    target.socialGridContainer = view;
    view = finder.findRequiredView(source, R.id.social_oauth_view, "field 'socialOAuthView'");
    target.socialOAuthView = finder.castView(view, R.id.social_oauth_view, "field 'socialOAuthView'");
    // The confirm button is bound only to its click method; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.confirm_button_editing, "method 'onConfirmButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onConfirmButtonClicked();
      }
    });
  }

  /**
   * Nulls only the six view fields; the click listeners already set on the views stay attached.
   */
  @Override public void reset(T target) {
    target.roundButton = null;
    target.squareButton = null;
    target.regularButton = null;
    target.socialGridView = null;
    target.socialGridContainer = null;
    target.socialOAuthView = null;
  }
}
