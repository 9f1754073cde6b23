/*
 * Lets the user choose an overlay color and its opacity, keeping the working value in
 * currentColor. render seeds that value and the picker from the cover page's scrim color. Picker
 * callbacks replace either the RGB channels or the alpha while keeping the other part, and post
 * each result as an OverlayColorSelectedEvent. commitOverlay hands the last value to
 * CurrentCoverPageManager.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.ColorDataHelper;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.components.ColorPicker;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.squareup.otto.Bus;

public class OverlayControlPanel extends RelativeLayout {

    @InjectView(R.id.color_picker)
    ColorPicker colorPicker;

    private final Bus bus;
    private final CurrentCoverPageManager currentCoverPageManager;
    /**
     * Working ARGB value; it is 0 until render or a picker callback sets it.
     */
    private int currentColor;

    public OverlayControlPanel(Context context) {
        this(context, null);
    }

    public OverlayControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        bus = InternalDepot.get().bus;
        currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;

        View view = inflate(context, R.layout.panel_overlay, this);
        ButterKnife.inject(this, view);

        colorPicker.setCallbacks(new ColorPicker.Callbacks() {
            @Override
            public void onColorSelected(int color) {
                // The picked color's alpha is dropped and the current alpha kept; e.g. current
                // 0x80FF0000 with pick 0xFF00FF00 gives 0x8000FF00.
                currentColor = Color.argb(Color.alpha(currentColor), Color.red(color), Color.green(color), Color.blue(color));
                bus.post(new OverlayColorSelectedEvent(currentColor));
            }

            @Override
            public void onAlphaChanged(int alpha) {
                // Only alpha changes; e.g. current 0x8000FF00 with alpha 0xFF gives 0xFF00FF00.
                currentColor = Color.argb(alpha, Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor));
                bus.post(new OverlayColorSelectedEvent(currentColor));
            }
        });
    }

    public void render(CoverPage coverPage) {
        // Null or unsupported pages leave currentColor and the picker unchanged.
        if (coverPage == null || !CoverPageUtils.isSupported(coverPage)) {
            return;
        }

        currentColor = ColorDataHelper.getScrimColor(coverPage);
        colorPicker.setColor(currentColor);
    }

    public void commitOverlay() {
        // Saves whatever currentColor holds, including 0 if neither render nor a pick has set it.
        currentCoverPageManager.setOverlayColor(currentColor);
    }

    public static class OverlayColorSelectedEvent {
        public final int color;
        public OverlayColorSelectedEvent(int color) {
            this.color = color;
        }
    }
}
