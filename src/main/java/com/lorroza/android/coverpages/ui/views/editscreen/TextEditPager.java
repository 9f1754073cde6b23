/*
 * Lets the user edit the text of the logo, heading and body slices in a pager, one page each, and
 * reports which slices changed. render keeps the given list as the baseline and edits a list of
 * copies. The adapter reports typing through onTextChanged, which updates the matching copy, and
 * getEditedSlices compares the copies against the baseline by slice type. setPageIndicators must
 * run before setCurrentSlice, because the linker it builds drives page jumps.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.ui.adapters.TextEditPagerAdapter;
import com.lorroza.android.coverpages.ui.helpers.PagerIndicatorLinker;
import com.lorroza.android.coverpages.util.PagerUtils;
import com.lorroza.android.coverpages.util.functional.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TextEditPager extends ViewPager implements TextEditPagerAdapter.Listener {

    private static final Logger LOG = new Logger(TextEditPager.class);

    /**
     * Page order: a slice type's position in this list is its page index, so HEADING maps to page
     * 1.
     */
    public static final List<SliceType> TEXT_SLICES = Collections.unmodifiableList(Arrays.asList(
            SliceType.LOGO,
            SliceType.HEADING,
            SliceType.BODY)
    );

    private List<Slice> oldSlices;
    private List<Slice> currentSlices;

    private TextEditPagerAdapter adapter;
    private PagerIndicatorLinker linker;

    private Listener listener;

    public interface Listener{
        public void back();
    }
    public TextEditPager(Context context) {
        this(context, null);
    }

    public TextEditPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        PagerUtils.setCustomScrollSpeed(getContext(), this, 300);
    }

    public void render(List<Slice> slices) {
        oldSlices = slices;
        // Edits go into these copies, so oldSlices stays the baseline that getEditedSlices
        // compares against.
        currentSlices = Lists.map(slices, slice -> slice.copy());
        // The adapter is built once and reused; later renders swap its slices and notify it of the
        // change.
        if (adapter == null) {
            adapter = new TextEditPagerAdapter(slices, this);
        }else {
            adapter.setSlices(slices);
            adapter.notifyDataSetChanged();
        }
        setAdapter(adapter);
    }

    public void setCurrentSlice(Slice slice) {
        int idx = Lists.indexOf(TEXT_SLICES, sliceType -> sliceType == slice.sliceType);
        // Uses the linker built in setPageIndicators and jumps without animation; a BODY slice,
        // for example, goes to page 2.
        linker.setPositionNoAnimation(idx);
    }

    public void setPageIndicators(List<View> pageIndicators) {
        linker = new PagerIndicatorLinker(pageIndicators, this);
    }

    @Override
    public void onTextChanged(SliceType sliceType, String newText) {
        Slice slice = Lists.find(currentSlices, thisSlice -> thisSlice.sliceType == sliceType);
        TextSliceContent sliceContent = (TextSliceContent)slice.sliceContent;
        sliceContent.text = newText;
        // Typing into a slice clears its demo flag.
        slice.demo = false;

        // Hands the edited copies to the adapter so it holds the current text.
        adapter.setSlices(currentSlices);
    }

    @Override
    public void onEnterClicked() {
        if (listener != null)
            listener.back();
    }

    public List<Slice> getEditedSlices() {
        List<Slice> changedSlices = new ArrayList<>();
        for (Slice slice : currentSlices) {
            Slice oldSlice = Lists.find(oldSlices, thisOldSlice -> thisOldSlice.sliceType == slice.sliceType);
            // Only slices that differ from their baseline by Slice.equals are returned; the lookup
            // above pairs them by slice type.
            if (!oldSlice.equals(slice)) {
                changedSlices.add(slice);
            }
        }

        return changedSlices;
    }

    public void getFocus() {
        int currentItem = this.getCurrentItem();
        // Pages are looked up by a tag equal to their position; if that page has no view yet, the
        // position is passed to the adapter instead.
        View view = this.findViewWithTag(currentItem);
        if (view == null){
            adapter.setFocusedItem(currentItem);
        } else {
            EditText editText = (EditText) view.findViewById(R.id.edit_field);
            editText.requestFocus();
            // Puts the cursor at the start of the text.
            editText.setSelection(0);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
