/*
 * Binds the nine view fields of a CoverPageViewHolder by looking up each resource id in the source
 * and assigning the result, casting it where the field's type is narrower than View. Every lookup
 * is the optional kind, so an id missing from the inflated layout leaves its field null instead of
 * failing. This is why the add-tile, website and invisible layouts can share one holder class.
 * reset undoes inject by clearing the same fields.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.webview.SnapshotWithBackgroundView;

public class MainListAdapter$CoverPageViewHolder$$ViewInjector<T extends MainListAdapter.CoverPageViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.add_cover_page_frame, null);
    target.addViewButton = view;
    view = (View) finder.findOptionalView(source, R.id.cover_page_snapshot_item, null);
    // castView casts to the field's declared type, and its description string names the field in
    // the error raised when the view has another type.
    target.snapshotView = (SnapshotWithBackgroundView) finder.castView(view, R.id.cover_page_snapshot_item, "field 'snapshotView'");
    view = (View) finder.findOptionalView(source, R.id.cover_page_list_text, null);
    target.titleView = (TextView) finder.castView(view, R.id.cover_page_list_text, "field 'titleView'");
    view = (View) finder.findOptionalView(source, R.id.button_delete, null);
    target.deleteButton = (ImageButton) finder.castView(view, R.id.button_delete, "field 'deleteButton'");
    view = (View) finder.findOptionalView(source, R.id.list_item_main_view, null);
    target.mainView = view;
    view = (View) finder.findOptionalView(source, R.id.image_container, null);
    target.imageContainer = view;
    view = (View) finder.findOptionalView(source, R.id.domain_status_label, null);
    target.statusLabel = (TextView) finder.castView(view, R.id.domain_status_label, "field 'statusLabel'");
    view = (View) finder.findOptionalView(source, R.id.front_image, null);
    target.frontImage = view;
    view = (View) finder.findOptionalView(source, R.id.trial_label, null);
    target.trialLabel = view;
  }
  /**
   * Nulls every field that inject assigns so the holder no longer refers to the views; a field
   * added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.addViewButton = null;
    target.snapshotView = null;
    target.titleView = null;
    target.deleteButton = null;
    target.mainView = null;
    target.imageContainer = null;
    target.statusLabel = null;
    target.frontImage = null;
    target.trialLabel = null;
  }
}
