/*
 * Edits a group of text slices through a TextEditPager. setData hands the pager the slice list and
 * the slice to open, and the three title views act as its page indicators. back, also run by the
 * confirm button, hides the keyboard and posts the pager's edited slices in an
 * EditingFinishedEvent.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.EditingFinishedEvent;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.squareup.otto.Bus;

import java.util.Arrays;
import java.util.List;

public class PlainTextSliceEditor extends RelativeLayout implements SliceEditor, TextEditPager.Listener {

    private final Bus bus = InternalDepot.get().bus;

    @InjectView(R.id.text_pager)
    protected TextEditPager pager;

    @InjectView(R.id.branding_title)
    protected View brandingTitle;

    @InjectView(R.id.body_title)
    protected View bodyTitle;

    @InjectView(R.id.heading_title)
    protected View headingTitle;

    public PlainTextSliceEditor(Context context) {
        this(context, null);
    }

    public PlainTextSliceEditor(Context context, AttributeSet attrs) {
        super(context, attrs);

        final View parent = inflate(context, R.layout.plain_text_slice_editor, this);
        // Injection runs against the inflated parent and must precede the next lines, which
        // dereference pager and the title views.
        ButterKnife.inject(this, parent);

        // Indicators are passed in branding, heading, body order, which differs from the field
        // order.
        pager.setPageIndicators(Arrays.asList(brandingTitle, headingTitle, bodyTitle));
        pager.setListener(this);
    }

    public void setData(List<Slice> list, Slice currentSlice) {
        // The list is rendered first, then the pager is set to the given slice.
        pager.render(list);
        pager.setCurrentSlice(currentSlice);
    }

    @Override
    public void getFocus() {
        pager.getFocus();
    }

    @OnClick(R.id.confirm_button_editing)
    public void onConfirmButtonClicked() {
        back();
    }

    @Override
    public void back() {
        AndroidUtils.hideKeyboard(getContext(), this);

        // The edited slices are read after the keyboard is hidden and sent in one event.
        final List<Slice> slices = pager.getEditedSlices();
        bus.post(new EditingFinishedEvent(slices));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void clearReferences() {
        // This is the only bus call on this view in its class; it unregisters it from the bus.
        bus.unregister(this);
    }
}
