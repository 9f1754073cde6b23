/*
 * Edits one ActionButton in place: the label and link fields show its values, and every text
 * change writes straight back to its label or clickthroughUrl. render hides the view while no
 * button is set. Otherwise it fills both fields and applies the theme to the label's animated
 * background. Taps on the link post a ButtonLinkEditRequestEvent, and taps on remove post
 * SliceButtonRemovedEvent, each carrying the button.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.model.NavButtonTheme;
import com.lorroza.android.coverpages.db.model.slice.ActionButton;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.SliceButtonRemovedEvent;
import com.lorroza.android.coverpages.ui.components.AnimatingButtonBackground;
import com.squareup.otto.Bus;

public class EditableSliceButton extends FrameLayout {
    private final Bus bus;

    private ActionButton button;

    private AnimatingButtonBackground animatingButtonBackground;

    /**
     * Null until the first active render, which tells render whether to set the theme directly or
     * animate to it.
     */
    private NavButtonTheme previousTheme;

    @InjectView(R.id.slice_button_text)
    protected EditText buttonLabel;

    @InjectView(R.id.slice_button_link)
    protected EditText buttonUrl;

    public EditableSliceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        bus = InternalDepot.get().bus;
        View container = inflate(context, R.layout.editable_slice_button, this);
        ButterKnife.inject(this, container);

        animatingButtonBackground = new AnimatingButtonBackground(getContext());
        buttonLabel.setBackground(animatingButtonBackground);
    }

    public void setButton(ActionButton button) {
        this.button = button;
    }

    public ActionButton getButton() {
        return button;
    }

    /**
     * Callers set a button first; with none set the view is only hidden and the fields stay as
     * they were.
     */
    public void render(NavButtonTheme newTheme) {
        if (!isActive()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            // setText fires the text watchers, which write the same value straight back into the
            // button.
            buttonLabel.setText(button.label);

            buttonUrl.setText(button.clickthroughUrl);

            // The first render applies the theme instantly; later renders animate from the
            // previous theme to the new one.
            if (previousTheme == null) {
                animatingButtonBackground.setTheme(newTheme);
            } else {
                animatingButtonBackground.transitionToTheme(newTheme);
            }
            previousTheme = newTheme;
        }
    }

    @OnClick(R.id.slice_button_link)
    protected void onUrlClicked() {
        bus.post(new SliceEditingFrame.ButtonLinkEditRequestEvent(getButton()));
    }

    @OnTextChanged(R.id.slice_button_text)
    protected void onLabelChanged(CharSequence text) {
        // The label is written into the shared ActionButton on every keystroke, with no separate
        // save step.
        button.label = text.toString();
    }

    @OnTextChanged(R.id.slice_button_link)
    protected void onUrlChanged(CharSequence text) {
        button.clickthroughUrl = text.toString();
    }

    public boolean isAnimating() {
        return animatingButtonBackground.isAnimating();
    }

    @OnClick(R.id.slice_button_remove)
    protected void onButtonSliceCancelClick() {
        bus.post(new SliceButtonRemovedEvent(button));
    }

    /**
     * Reads the field's current text rather than button.label, though the watcher keeps the two
     * equal.
     */
    public String getText() {
        return buttonLabel.getText().toString();
    }

    /**
     * A button counts as active only when one has been set; render uses this to decide visibility.
     */
    public boolean isActive() {
        return button != null;
    }
}
