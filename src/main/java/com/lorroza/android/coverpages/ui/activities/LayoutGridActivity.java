/*
 * Hosts the LayoutGrid view as a screen without a title bar and closes itself when the grid posts
 * its hide event on the shared bus.
 */
package com.lorroza.android.coverpages.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.internal.AutoBus;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.views.editscreen.LayoutGrid;
import com.squareup.otto.Subscribe;

/**
 * Shows the layout grid; a pick or the close button hides the grid, which closes this screen.
 */
public class LayoutGridActivity extends AppCompatActivity {

    /**
     * Read when the activity is constructed, so InternalDepot must already be initialized, as the
     * application's onCreate does.
     */
    private final AutoBus bus = InternalDepot.get().bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeMaterial);
        setContentView(new LayoutGrid(this));
        // Registers only after the grid exists, and onDestroy unregisters, so a finished activity
        // stops getting events.
        bus.register(this);
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void on(LayoutGrid.HideLayoutGridEvent event) {
        finish();
    }
}
