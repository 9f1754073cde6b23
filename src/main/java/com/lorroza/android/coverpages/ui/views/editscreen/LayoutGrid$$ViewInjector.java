/*
 * Binds LayoutGrid's views. inject stores the recycler_grid view in target.grid and sends clicks
 * on close_layouts to closeButtonClicked through a debouncing listener. reset clears grid but
 * leaves the click listener attached.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class LayoutGrid$$ViewInjector<T extends LayoutGrid> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, so both views must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.recycler_grid, "field 'grid'");
    target.grid = finder.castView(view, R.id.recycler_grid, "field 'grid'");
    view = finder.findRequiredView(source, R.id.close_layouts, "method 'closeButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonClicked();
      }
    });
  }

  @Override
  public void reset(T target) {
    target.grid = null;
  }
}
