/*
 * Colours a scrim over the current cover page. Each cover page emitted by the current-page
 * manager's observable is rendered: a supported page shows the view with that page's scrim colour,
 * and an unsupported page hides it. Overlay colour picks arriving on the bus recolour the view
 * directly, without going through the page.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.ColorDataHelper;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.views.editscreen.panels.OverlayControlPanel;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class OverlayView extends View {

    private final Bus bus = InternalDepot.get().bus;
    private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view registers in its constructor, so colour events reach it from creation rather
        // than from attach. AttachedSubscriptions.hold receives a factory that subscribes render
        // to the page observable.
        bus.register(this);
        AttachedSubscriptions.hold(this, bus,
                () -> currentCoverPageManager.getStoreObservable().subscribe(this::render));
    }

    private void render(final CoverPage coverPage) {
        // A null page leaves visibility and colour as they were.
        if (coverPage != null) {
            if (CoverPageUtils.isSupported(coverPage)) {
                setVisibility(View.VISIBLE);
                setBackgroundColor(ColorDataHelper.getScrimColor(coverPage));
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void on(OverlayControlPanel.OverlayColorSelectedEvent evt) {
        // A picked colour stays until the next page emission, when render resets the scrim from
        // the page.
        setBackgroundColor(evt.color);
    }
}
