/*
 * Shows a closable panel that lists layouts in a two-column vertical RecyclerView backed by
 * LayoutGridAdapter. Tapping the close button posts a HideLayoutGridEvent on the shared Otto bus,
 * and whichever subscriber receives it does the hiding.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.adapters.LayoutGridAdapter;
import com.squareup.otto.Bus;

public class LayoutGrid extends FrameLayout {

  private static final Logger LOG = new Logger(LayoutGrid.class);

  /**
   * Empty marker event: subscribers react to its type alone.
   */
  public static class HideLayoutGridEvent {
  }

  @InjectView(R.id.recycler_grid)
  protected RecyclerView grid;

  private final LayoutGridAdapter adapter;

  private final Bus bus = InternalDepot.get().bus;

  public LayoutGrid(Context context) {
    this(context, null);
  }

  public LayoutGrid(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.layout_grid, this, true);
    // Injection must follow inflation because it looks up recycler_grid and close_layouts among
    // the views just added. grid is null before this line.
    ButterKnife.inject(this);
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
    grid.setLayoutManager(layoutManager);
    // Tells RecyclerView that its own size does not change with the adapter's contents, so item
    // changes do not force a relayout of the list itself.
    grid.setHasFixedSize(true);
    adapter = new LayoutGridAdapter(context);
    grid.setAdapter(adapter);
  }

  @OnClick(R.id.close_layouts)
  public void closeButtonClicked() {
    bus.post(new HideLayoutGridEvent());
  }
}
