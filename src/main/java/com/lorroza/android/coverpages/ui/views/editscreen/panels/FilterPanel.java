/*
 * Shows a vertical list of filter themes for the cover page currently being edited. The
 * constructor inflates panel_themes and binds themeList. It then attaches a vertical
 * LinearLayoutManager and a FilterThemeListAdapter that shares that manager. render gives the
 * adapter a new current page only when the page's cover image has changed. A bus subscription,
 * active while the view is attached, scrolls the list to the top whenever a LayoutSwitchedEvent
 * arrives.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.adapters.FilterThemeListAdapter;
import com.lorroza.android.coverpages.ui.helpers.CoverImage;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class FilterPanel extends RelativeLayout {

  private static final Logger LOG = new Logger(FilterPanel.class);

  @InjectView(R.id.theme_list)
  protected RecyclerView themeList;

  /**
   * Both dependencies come from shared singletons when the view is constructed.
   * currentCoverPageManager is not read anywhere in this class.
   */
  private final Bus bus = InternalDepot.get().bus;
  private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
  private final LinearLayoutManager layoutManager;
  private final FilterThemeListAdapter adapter;

  /**
   * Cover image last passed to the adapter. It stays null until the first render with a non-null
   * page and lets repeated renders of the same image be skipped.
   */
  private CoverImage previousImage;

  public FilterPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = inflate(context, R.layout.panel_themes, this);
    // Injection must come before the next lines, because themeList is null until this binds it.
    // Setting the layout manager on it earlier would throw NullPointerException.
    ButterKnife.inject(this, view);
    // Registers for bus events while attached to a window and unregisters on detach.
    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    themeList.setLayoutManager(layoutManager);
    // The adapter receives the same layoutManager the RecyclerView uses, so the adapter's
    // scrolling acts on the visible list.
    adapter = new FilterThemeListAdapter(getContext(), layoutManager);
    themeList.setAdapter(adapter);
  }

  public FilterPanel(Context context) {
    this(context, null);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registers only while attached, so detached panels receive no events. The matching unregister
    // happens before super in onDetachedFromWindow.
    bus.register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    bus.unregister(this);
    super.onDetachedFromWindow();
  }

  /**
   * A null page is ignored and leaves previousImage unchanged.
   */
  public void render(CoverPage coverPage) {
    if (coverPage != null) {
      CoverImage coverImage = CoverImage.getCoverImage(coverPage);
      // Equality is decided by CoverImage.equals. Rendering the same image twice calls setCurrent
      // only once, even if other parts of the page differ.
      if (!coverImage.equals(previousImage)) {
        previousImage = coverImage;
        adapter.setCurrent(coverPage);
      }
    }
  }

  @Subscribe
  public void on(CurrentCoverPageManager.LayoutSwitchedEvent event) {
    // Called through the bus for every LayoutSwitchedEvent posted while this panel is registered.
    // It only scrolls and does not change the current page.
    adapter.scrollToTop();
  }
}
