/*
 * Builds and shows a custom AlertDialog from public fields that the caller sets beforehand. show
 * inflates the alert layout, binds the widgets through ButterKnife and sets the button labels. It
 * then fills texts and input types, hides views according to the show flags, creates the dialog,
 * attaches the listeners, styles it with VisualUtils and shows it. The fields are read only during
 * show, so they must be set before it is called. getInput, getSecondInput and getInputView read
 * the bound widgets, so they return meaningful values only after show.
 */
package com.lorroza.android.coverpages.ui.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.util.VisualUtils;

/**
 * Small utility to reduce repetitive work for common client-side interaction.
 */
public class Alert {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Widget fields are protected rather than private so the generated injector in this package
     * can assign them.
     */
    @InjectView(R.id.alert_title) protected TextView titleView;
    @InjectView(R.id.message) protected TextView messageView;
    @InjectView(R.id.input) protected EditText inputView;
    @InjectView(R.id.second_input) protected EditText secondInputView;
    @InjectView(R.id.button_no) protected Button buttonNo;
    @InjectView(R.id.button_yes) protected Button buttonYes;

    public String title;
    public String message;
    public String prefill;
    public String hint;
    /**
     * An input type of 0 leaves the type defined in the layout in place, because setText applies
     * only nonzero values.
     */
    public int inputType;
    public String secondPrefill;
    public String secondHint;
    public int secondInputType;

    /**
     * By default the dialog shows the title, the message, one input field and both buttons, and it
     * can be cancelled.
     */
    public boolean showEditField = true;
    public boolean showMessage = true;
    public boolean showTitle = true;
    public boolean showNegativeButton = true;
    public boolean showSecondEditField = false;
    public boolean cancelable = true;

    /**
     * A null label falls back to the yes or no string resource. The callbacks are optional, and a
     * null callback is skipped.
     */
    public String negativeText;
    public String positiveText;
    public Runnable onNegative;
    public Runnable onPositive;
    public Runnable onDismiss;

    public Alert(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void show() {
        // The view gets no parent here because the dialog supplies its own container through
        // setView.
        View view = inflater.inflate(R.layout.alert, null);
        // Binding has to come first, because every later step uses the injected widget fields.
        ButterKnife.inject(this, view);
        buttonYes.setText(this.positiveText != null ? this.positiveText : context.getString(R.string.yes));
        if (showNegativeButton) {
            buttonNo.setText(this.negativeText != null ? this.negativeText : context.getString(R.string.no));
        } else {
            buttonNo.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        setText();
        hideViews();
        // This looks up the same first input as inputView, so that the view can be focused after
        // the dialog is shown.
        EditText input = (EditText) view.findViewById(R.id.input);

        AlertDialog dialog = builder.setCancelable(cancelable).create();
        // Listeners are attached after create because each button click has to dismiss this dialog
        // instance.
        setListeners(dialog);
        VisualUtils.styleDialog(context, dialog);
        dialog.show();
        // Focus is requested only after show, once the field is in a window, and it is skipped
        // when the field is hidden.
        if (showEditField) {
            input.requestFocus();
        }
    }

    private void setListeners(AlertDialog dialog) {
        // Each button dismisses the dialog before it runs its own callback. onDismiss is attached
        // to the dialog itself, so it also fires when the user cancels.
        buttonNo.setOnClickListener(view -> {
            dialog.dismiss();
            if (onNegative != null) {
                onNegative.run();
            }
        });
        buttonYes.setOnClickListener(view -> {
            dialog.dismiss();
            if (onPositive != null) {
                onPositive.run();
            }
        });
        dialog.setOnDismissListener(dialogInterface -> {
            if (onDismiss != null) {
                onDismiss.run();
            }
        });
    }

    private void setText() {
        titleView.setText(this.title);
        messageView.setText(this.message);
        inputView.setText(this.prefill);
        inputView.setHint(this.hint);
        // Only a nonzero type is applied, which keeps the layout's default input type otherwise.
        if (inputType != 0) {
            inputView.setInputType(inputType);
        }
        secondInputView.setText(this.secondPrefill);
        secondInputView.setHint(this.secondHint);
        if (secondInputType != 0) {
            secondInputView.setInputType(secondInputType);
        }
    }

    /**
     * GONE removes hidden views from the layout so that they take no space. The second field stays
     * hidden unless showSecondEditField is set.
     */
    private void hideViews() {
        if (!showEditField) {
            inputView.setVisibility(View.GONE);
        }
        if (!showSecondEditField) {
            secondInputView.setVisibility(View.GONE);
        }
        if (!showMessage) {
            messageView.setVisibility(View.GONE);
        }
        if (!showTitle) {
            titleView.setVisibility(View.GONE);
        }
    }

    public String getInput() {
        return this.inputView.getText().toString();
    }

    public String getSecondInput() {
        return this.secondInputView.getText().toString();
    }

    public EditText getInputView() {
        return inputView;
    }
}
