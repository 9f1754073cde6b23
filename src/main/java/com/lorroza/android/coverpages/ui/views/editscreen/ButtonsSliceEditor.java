/*
 * Edits a buttons slice with a left and a right action-button slot and lets the user pick one of
 * three nav-button styles. setData copies the slice's buttons into a two-slot list in which null
 * marks an empty slot. Adding a button, removing one through a bus event, changing a link or
 * picking a style each updates that list or the theme and then calls render. render redraws both
 * slot views, realigns them, and shows or hides the add button and style row. back posts a
 * ButtonEditingFinishedEvent carrying a copy of the slice with the non-null buttons and the chosen
 * theme.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.db.model.NavButtonTheme;
import com.lorroza.android.coverpages.db.model.slice.ActionButton;
import com.lorroza.android.coverpages.db.model.slice.ActionSliceContent;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.SliceButtonRemovedEvent;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.wnafee.vector.compat.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public class ButtonsSliceEditor extends RelativeLayout implements SliceEditor {

    @InjectView(R.id.left_slice_button)
    protected EditableSliceButton leftEditableSliceButton;

    @InjectView(R.id.right_slice_button)
    protected EditableSliceButton rightEditableSliceButton;

    @InjectView(R.id.add_slice_button)
    protected ImageButton addSliceButton;

    @InjectView(R.id.slice_button_style_round)
    protected Button roundStyleButton;

    @InjectView(R.id.slice_button_style_square)
    protected Button squareStyleButton;

    @InjectView(R.id.slice_button_style_outline)
    protected Button outlineStyleButton;

    @InjectView(R.id.slice_button_styles_container)
    protected View styles;

    /**
     * Used only for drawing while theme is null; theme itself stays null, so back can still post a
     * null theme.
     */
    private static final NavButtonTheme DEFAULT_NAVBUTTON_THEME = NavButtonTheme.RECT;

    private final Bus bus;
    private final CoverPagesEventTracker eventTracker;

    /**
     * Set by setData; back copies it and does not change it.
     */
    private Slice slice;
    /**
     * After setData this holds at least two entries: index 0 is the left slot and index 1 the
     * right, with null meaning empty. The entries are copies, so edits here do not reach the
     * original slice's button objects.
     */
    private List<ActionButton> buttons;
    /**
     * Stays null until setTheme is called or a style button is clicked.
     */
    private NavButtonTheme theme;

    /**
     * Posted on the bus by back to hand the edited slice and its style to subscribers.
     */
    public static class ButtonEditingFinishedEvent {
        public final Slice slice;
        public final NavButtonTheme navButtonTheme;

        public ButtonEditingFinishedEvent(Slice slice, NavButtonTheme navButtonTheme) {
            this.slice = slice;
            this.navButtonTheme = navButtonTheme;
        }
    }

    public ButtonsSliceEditor(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.bus = InternalDepot.get().bus;
        this.eventTracker = BusinessDepot.get().coverPagesEventTracker;

        View v = inflate(context, R.layout.buttons_slice_editor, this);
        ButterKnife.inject(this, v);
        bus.register(this);

        addSliceButton.setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.add));
    }

    public ButtonsSliceEditor(Context context) {
        this(context, null);
    }

    @Override
    public void getFocus() {
    }

    /**
     * A non-null sliceContent is cast to ActionSliceContent, so another content type throws
     * ClassCastException. Example: one stored button gives [copy, null], and no content gives
     * [null, null].
     */
    public void setData(Slice slice) {
        this.slice = slice;
        if (slice.sliceContent != null) {
            this.buttons = Lists.map(((ActionSliceContent) slice.sliceContent).buttons, (b) -> b.copy());
        } else {
            this.buttons = new ArrayList<>();
        }
        // Always keep two slots: index 0 is the left button, index 1 the right one
        while (buttons.size() < 2) {
            buttons.add(null);
        }
        render();
    }

    /**
     * Only stores the value, with no render call, so the style shows after the next render, for
     * example from setData.
     */
    public void setTheme(NavButtonTheme theme) {
        this.theme = theme;
    }

    /**
     * Does nothing until setData has filled buttons.
     */
    public void render() {
        if (buttons != null) {
            // With both slots empty there is nothing to style, so the style row fades out, stops
            // taking clicks and the keyboard is hidden.
            if (buttons.get(0) == null && buttons.get(1) == null) {
                AndroidUtils.hideKeyboard(getContext(), this);
                styles.animate().alpha(0.0f).start();
                styles.setClickable(false);
            } else {
                styles.animate().alpha(1.0f).start();
                styles.setClickable(true);
            }

            // The selected style's label is drawn white and the other two are dimmed; a null theme
            // dims all three.
            roundStyleButton.setTextColor(getResources().getColor(
                    theme == NavButtonTheme.ROUND ? R.color.white : R.color.twenty_percent_white));
            squareStyleButton.setTextColor(getResources().getColor(
                    theme == NavButtonTheme.RECT ? R.color.white : R.color.twenty_percent_white));
            outlineStyleButton.setTextColor(getResources().getColor(
                    theme == NavButtonTheme.OUTLINE ? R.color.white : R.color.twenty_percent_white));

            leftEditableSliceButton.setButton(buttons.get(0));
            rightEditableSliceButton.setButton(buttons.get(1));

            // Two active buttons are pinned to the parent's left and right edges; a single active
            // one is centred. With neither active the layout rules stay as they were.
            if (leftEditableSliceButton.isActive() && rightEditableSliceButton.isActive()) {
                align(leftEditableSliceButton, RelativeLayout.ALIGN_PARENT_LEFT,
                        RelativeLayout.CENTER_IN_PARENT);
                align(rightEditableSliceButton, RelativeLayout.ALIGN_PARENT_RIGHT,
                        RelativeLayout.CENTER_IN_PARENT);
            } else if (leftEditableSliceButton.isActive() && !rightEditableSliceButton.isActive()) {
                align(leftEditableSliceButton, RelativeLayout.CENTER_IN_PARENT, RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (!leftEditableSliceButton.isActive() && rightEditableSliceButton.isActive()) {
                align(rightEditableSliceButton, RelativeLayout.CENTER_IN_PARENT, RelativeLayout.ALIGN_PARENT_RIGHT);
            }


            if (theme == null) {
                leftEditableSliceButton.render(DEFAULT_NAVBUTTON_THEME);
                rightEditableSliceButton.render(DEFAULT_NAVBUTTON_THEME);
            } else {
                leftEditableSliceButton.render(theme);
                rightEditableSliceButton.render(theme);
            }

            // The add button is hidden only when both slot views are active.
            addSliceButton.setVisibility(leftEditableSliceButton.isActive() && rightEditableSliceButton.isActive() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Adds one RelativeLayout rule, removes the other, and sets the params again so the view lays
     * itself out anew.
     */
    private void align(View view, int newAlignment, int alignmentToRemove) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

        layoutParams.addRule(newAlignment, RelativeLayout.TRUE);
        layoutParams.removeRule(alignmentToRemove);

        view.setLayoutParams(layoutParams);
    }


    @OnClick(R.id.add_slice_button)
    protected void onAddSliceButtonClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editButtons_addButtonButton");

        addButton();
    }

    /**
     * Called by the bus for each SliceButtonRemovedEvent while this editor is registered.
     */
    @Subscribe
    public void on(SliceButtonRemovedEvent event) {
        removeButton(event);
    }

    /**
     * Fills the left slot when it is empty, otherwise the right one, with a placeholder button.
     */
    private void addButton() {
        if (buttons.get(0) == null) {
            buttons.set(0, new ActionButton("label", "https://www.site.example", true));
        } else {
            buttons.set(1, new ActionButton("label", "https://www.site.example", true));
        }
        render();
    }

    /**
     * The slot is chosen by reference equality with the left view's current button; any other
     * event clears slot 1.
     */
    private void removeButton(SliceButtonRemovedEvent event) {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editButtons_deleteButton");

        boolean removingLeft = leftEditableSliceButton.getButton() != null && leftEditableSliceButton.getButton() == event.button;
        if (removingLeft) {
            buttons.set(0, null);
        } else {
            buttons.set(1, null);
        }
        render();
    }

    @OnClick(R.id.slice_button_style_round)
    protected void onStyleRoundSelected() {
        // Style clicks are ignored while either slot view is animating, and the click is not
        // recorded either.
        if (!isAnimating()) {
            eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editButtons_roundCell");
            theme = NavButtonTheme.ROUND;
            render();
        }
    }

    @OnClick(R.id.slice_button_style_square)
    protected void onStyleSquareSelected() {
        if (!isAnimating()) {
            eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editButtons_squareCell");
            theme = NavButtonTheme.RECT;
            render();
        }
    }

    @OnClick(R.id.slice_button_style_outline)
    protected void onStyleOutlineSelected() {
        if (!isAnimating()) {
            eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editButtons_outlineCell");
            theme = NavButtonTheme.OUTLINE;
            render();
        }
    }

    private boolean isAnimating() {
        return leftEditableSliceButton.isAnimating() || rightEditableSliceButton.isAnimating();
    }

    @OnClick({R.id.left_slice_button, R.id.right_slice_button})
    protected void onButtonClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editButtons_buttonTitleTextfield");
    }

    public void editingFinished() {
        AndroidUtils.hideKeyboard(getContext(), leftEditableSliceButton.buttonLabel);
        AndroidUtils.hideKeyboard(getContext(), rightEditableSliceButton.buttonLabel);
    }


    @OnClick(R.id.confirm_button_editing)
    public void onConfirmButtonClicked() {
        back();
    }

    /**
     * Empty slots are dropped, so [null, B] yields a slice holding only B. this.theme is posted as
     * it stands.
     */
    @Override
    public void back() {
        editingFinished();

        List<ActionButton> realButtons = Lists.filter(buttons, b -> b != null);
        Slice newSlice = createClonedSlice(realButtons);
        bus.post(new ButtonEditingFinishedEvent(newSlice, this.theme));
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Copies the slice and clears its demo flag. The buttons are copied again, so the posted slice
     * shares no ActionButton objects with this editor's list. A slice without content gets a new
     * BUTTONS content.
     */
    private Slice createClonedSlice(List<ActionButton> realButtons) {
        final Slice newSlice = this.slice.copy();

        newSlice.demo = false;

        List<ActionButton> mapped = Lists.map(realButtons, (b) -> b.copy());

        if (newSlice.sliceContent != null) {
            ActionSliceContent content = (ActionSliceContent) newSlice.sliceContent;
            content.buttons = mapped;
        } else {
            ActionSliceContent content = new ActionSliceContent(mapped, SliceType.BUTTONS, 2);
            newSlice.sliceContent = content;
        }

        return newSlice;
    }

    /**
     * After this, removal events no longer reach the editor.
     */
    @Override
    public void clearReferences() {
        bus.unregister(this);
    }


    /**
     * Matches by equals, so every slot equal to button gets the url. Only the editor's copies
     * change; the slice sees the new url only in the copy that back posts.
     */
    public void updateButtonLink(ActionButton button, String url) {
        for (ActionButton myButton : buttons) {
            if (myButton != null && myButton.equals(button)) {
                myButton.clickthroughUrl = url;
            }
        }

        render();
    }
}
