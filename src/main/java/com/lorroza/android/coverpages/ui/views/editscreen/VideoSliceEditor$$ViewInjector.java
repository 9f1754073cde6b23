/*
 * Binds the video editor's views to its fields by resource id and hooks its clear and confirm
 * buttons to the editor's handlers. inject must run before the editor touches any of these fields.
 * reset nulls the fields again, but the click listeners stay attached to their views.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.components.IdleNotifyingEditText;

public class VideoSliceEditor$$ViewInjector<T extends VideoSliceEditor> implements ButterKnife.Injector<T> {
    /**
     * target is final so the two anonymous click listeners can capture it and call back into the
     * editor.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at bind time if the layout lacks the id, and the quoted text
        // names the missing member in that error.
        view = finder.findRequiredView(source, R.id.spinner_container, "field 'spinnerContainer'");
        target.spinnerContainer = view;
        view = finder.findRequiredView(source, R.id.progress_spinner, "field 'progressSpinner'");
        target.progressSpinner = view;
        view = finder.findRequiredView(source, R.id.input, "field 'input'");
        // castView checks that the found view has the field's type, so a layout whose input is not
        // an IdleNotifyingEditText fails here instead of at a later use.
        target.input = (IdleNotifyingEditText) finder.castView(view, R.id.input, "field 'input'");
        view = finder.findRequiredView(source, R.id.thumbnail_info, "field 'videoDataFrame'");
        target.videoDataFrame = view;
        view = finder.findRequiredView(source, R.id.thumbnail, "field 'videoThumbnail'");
        target.videoThumbnail = (ImageView) finder.castView(view, R.id.thumbnail, "field 'videoThumbnail'");
        view = finder.findRequiredView(source, R.id.video_title, "field 'videoTitle'");
        target.videoTitle = (TextView) finder.castView(view, R.id.video_title, "field 'videoTitle'");
        view = finder.findRequiredView(source, R.id.video_description, "field 'videoDescription'");
        target.videoDescription = (TextView) finder.castView(view, R.id.video_description, "field 'videoDescription'");
        view = finder.findRequiredView(source, R.id.video_author, "field 'videoAuthor'");
        target.videoAuthor = (TextView) finder.castView(view, R.id.video_author, "field 'videoAuthor'");
        view = finder.findRequiredView(source, R.id.button_input_clear, "method 'clearInput'");
        // DebouncingOnClickListener drops a rapid repeat tap, so one press clears the input only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clearInput();
            }
        });
        // Confirming calls onConfirmButtonClicked, which builds and posts the edited slice, so
        // debouncing keeps a double tap from posting it twice.
        view = finder.findRequiredView(source, R.id.confirm_button_editing, "method 'onConfirmButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onConfirmButtonClicked();
            }
        });
    }

    /**
     * Only the view fields are cleared here. Nothing unhooks the listeners set in inject.
     */
    @Override public void reset(T target) {
        target.spinnerContainer = null;
        target.progressSpinner = null;
        target.input = null;
        target.videoDataFrame = null;
        target.videoThumbnail = null;
        target.videoTitle = null;
        target.videoDescription = null;
        target.videoAuthor = null;
    }
}
