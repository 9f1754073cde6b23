/*
 * A layout that lets the user build a color with three seekbars or a hex text field, showing it in
 * a preview swatch. The constructor inflates the layout, binds the views, registers the panel on
 * the bus and then wires listeners. All inputs share the color field: render loads it from a cover
 * page, and seekbar moves and hex edits rewrite it and refresh the other widgets. sendUpdate posts
 * a ColorChangedEvent when a current cover page exists and the color differs from the last one
 * posted.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.TweaksHelper;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.components.IdleNotifyingEditText;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.ColorUtils;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.squareup.otto.Bus;

public class ColorCreatorPanel extends RelativeLayout {

    @InjectView(R.id.redSeekbar) protected SeekBar redSeekbar;
    @InjectView(R.id.greenSeekbar) protected SeekBar greenSeekbar;
    @InjectView(R.id.blueSeekbar) protected SeekBar blueSeekbar;
    @InjectView(R.id.color_hex) protected IdleNotifyingEditText colorHex;
    @InjectView(R.id.color_preview) protected View colorPreview;
    private final CurrentCoverPageManager currentCoverPageManager;
    private final Bus bus;

    /**
     * Current color as a packed ARGB int; seekbar updates force alpha 255, while a parsed hex
     * string may carry its own alpha.
     */
    private int color;
    /**
     * While false, seekbar progress callbacks are ignored; only updateSeekbars clears it and it
     * restores it right after.
     */
    private boolean changeColorOnseek = true;
    /**
     * Color last posted by sendUpdate, compared to skip posting the same color twice in a row.
     */
    private int previousUpdate = -1;

    public ColorCreatorPanel(final Context context) {
        this(context, null);
    }

    public ColorCreatorPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
        bus = InternalDepot.get().bus;

        final View view = inflate(context, R.layout.panel_color_creator, this);
        // Binding must happen before initSeekbars and initHex, which dereference the injected
        // views.
        ButterKnife.inject(this, view);
        bus.register(this);

        initSeekbars();
        initHex();
    }

    private void initSeekbars() {
        // A max of 255 makes each progress value map directly to one 8-bit channel.
        redSeekbar.setMax(255);
        greenSeekbar.setMax(255);
        blueSeekbar.setMax(255);

        redSeekbar.setOnSeekBarChangeListener(onSeekbarChanged);
        greenSeekbar.setOnSeekBarChangeListener(onSeekbarChanged);
        blueSeekbar.setOnSeekBarChangeListener(onSeekbarChanged);
    }

    private SeekBar.OnSeekBarChangeListener onSeekbarChanged = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips progress changes made by updateSeekbars, so programmatic syncing does not
            // rewrite color or the hex text.
            if (changeColorOnseek) {
                switch (seekBar.getId()) {
                    case R.id.redSeekbar:
                        updateRed(progress);
                        break;
                    case R.id.greenSeekbar:
                        updateGreen(progress);
                        break;
                    case R.id.blueSeekbar:
                        updateBlue(progress);
                        break;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private void updateRed(int red) {
        // Replaces only the red channel, e.g. color 0xFF102030 with red 200 becomes 0xFFC82030,
        // then refreshes preview and hex text.
        color = Color.argb(255, red, Color.green(color), Color.blue(color));
        rerender();
    }

    private void updateGreen(int green) {
        color = Color.argb(255, Color.red(color), green, Color.blue(color));
        rerender();
    }

    private void updateBlue(int blue) {
        color = Color.argb(255, Color.red(color), Color.green(color), blue);
        rerender();
    }

    private void initHex() {
        colorHex.setCallbacks(new IdleNotifyingEditText.Callbacks() {
            @Override
            public void onTextChanged(String text) {
                // Empty text is ignored; a string parseColor rejects throws
                // IllegalArgumentException, which is swallowed and leaves color unchanged. For
                // example "FF0000" becomes "#FF0000" and parses to 0xFFFF0000.
                if (!TextUtils.isEmpty(text)) {
                    try {
                        color = Color.parseColor("#" + text);
                        // Seekbars and preview are refreshed, but not the hex field, so the user's
                        // typing is not overwritten.
                        updateSeekbars();
                        colorPreview.setBackgroundColor(color);
                        AndroidUtils.hideKeyboard(getContext(), colorHex);
                    } catch (IllegalArgumentException e) {
                    }
                }
            }

            @Override
            public void onTextLeftUnchanged(String query) {
                // Posts the current color once the text has been left unchanged.
                sendUpdate();
            }

            @Override
            public void empty() {
            }

            @Override
            public void notEmpty() {
            }
        });
    }

    public void render(final CoverPage coverPage) {
        // A null or unsupported page leaves the panel showing its previous color.
        if (coverPage == null || !CoverPageUtils.isSupported(coverPage)) {
            return;
        }

        color = TweaksHelper.getForegroundColor(coverPage.getTweaks());
        rerender();
        // Seekbars are synced under the guard, so their callbacks don't recompute the color.
        updateSeekbars();
    }

    private void updateSeekbars() {
        changeColorOnseek = false;
        redSeekbar.setProgress(Color.red(color));
        greenSeekbar.setProgress(Color.green(color));
        blueSeekbar.setProgress(Color.blue(color));
        changeColorOnseek = true;
    }

    public void sendUpdate() {
        // No post without a current cover page, or when the color equals the last one posted.
        if (currentCoverPageManager.getCoverPage() == null || color == previousUpdate) {
            return;
        }

        previousUpdate = color;
        bus.post(new ColorChangedEvent(color));
    }

    private void rerender() {
        colorPreview.setBackgroundColor(color);

        String text = ColorUtils.colorToHexString(color);
        // The field holds only the hex digits, matching onTextChanged, which prepends "#" before
        // parsing.
        colorHex.setText(text.substring(1)); // Remove the #

        // Moves the caret to the end after the text is replaced.
        colorHex.setSelection(colorHex.getText().length());
    }

    /**
     * Bus event carrying the newly chosen color to subscribers.
     */
    public static class ColorChangedEvent {
        public final int color;

        public ColorChangedEvent(final int color) {
            this.color = color;
        }
    }

}
