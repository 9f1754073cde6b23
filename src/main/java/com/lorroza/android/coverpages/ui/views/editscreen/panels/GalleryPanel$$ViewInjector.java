/*
 * Binds and unbinds the ListView field of a GalleryPanel. inject looks up the required view with
 * id gallery_list in the source and casts it into galleryList, and reset clears the field again.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class GalleryPanel$$ViewInjector<T extends GalleryPanel> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.gallery_list, "field 'galleryList'");
    target.galleryList = (ListView) finder.castView(view, R.id.gallery_list, "field 'galleryList'");
  }

  @Override public void reset(T target) {
    target.galleryList = null;
  }
}
