/*
 * Builds one pager page per text slice type in TextEditPager.TEXT_SLICES, each holding an EditText
 * filled from the matching slice's text. Edits go to the Listener as whole strings, and Enter
 * key-ups on non-body pages trigger onEnterClicked. Clicks are recorded by the event tracker.
 * setSlices and setFocusedItem only affect pages instantiated afterwards; the focused page
 * requests focus and forces the keyboard once it is laid out.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.ui.views.editscreen.TextEditPager;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.functional.Predicate;

import java.util.List;

/**
 * A {@link PagerAdapter} for editing blocks of text, e.g., site title, heading, and body.
 *
 * The pages are the text slice types listed in {@link TextEditPager}.
 */
public class TextEditPagerAdapter extends PagerAdapter {

  /** Interface for listening to changes to a page of text. */
  public interface Listener {

    /** Handle text changes to the selected text field. */
    void onTextChanged(SliceType sliceType, String text);

    /** The Enter key was clicked. */
    void onEnterClicked();
  }


  private static final Logger LOG = new Logger(TextEditPagerAdapter.class);

  /**
   * -1 matches no position, so by default no page takes focus.
   */
  int focusedItem = -1;

  private final Listener listener;
  /**
   * Read from BusinessDepot when the adapter is constructed, so the depot must be available by
   * then.
   */
  private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;

  private List<Slice> slices;


  public TextEditPagerAdapter(List<Slice> slices, Listener listener) {
    this.slices = slices;
    this.listener = listener;
  }


  @Override
  public int getCount() {
    // The page count comes from the slice type list, not from slices.size(); each page expects
    // slices to hold a slice of its type, because the text lookup and the demo check dereference
    // it.
    return TextEditPager.TEXT_SLICES.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view itself as the key object.
    return view.equals(object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The last item is the body text, which uses its own layout.
    boolean isBody = position == getCount() - 1;
    // With N types, only position N-1 inflates text_edit_body.
    int res = isBody ? R.layout.text_edit_body : R.layout.text_edit_pager_item;
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    final View view = inflater.inflate(res, container, false);

    final SliceType sliceType = TextEditPager.TEXT_SLICES.get(position);
    Slice slice = Lists.find(slices, new Predicate<Slice>() {
      @Override
      public boolean apply(Slice thisSlice) {
        return thisSlice.sliceType == sliceType;
      }
    });

    String text = getText(slice);

    EditText field = (EditText) view.findViewById(R.id.edit_field);

    LOG.debug("Setting text for " + sliceType.name() + " slice: " + text);
    field.setText(text);
    // The watcher is attached after setText, so filling in the initial text is not reported as an
    // edit.
    field.addTextChangedListener(textWatcher(sliceType));
    field.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        trackClick(sliceType);
      }
    });

    container.addView(view);
    view.setTag(Integer.valueOf(position));

    // Only non-body pages report Enter to the listener.
    if (!isBody) {
      field.setOnKeyListener(new View.OnKeyListener() {

        public boolean onKey(View v, int keyCode, KeyEvent event) {
          // If the event is a key-up event on the "enter" button
          if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            LOG.debug("enter key clicked");
            listener.onEnterClicked();
          }
          // Returning false leaves the key event unconsumed, so the EditText still handles Enter
          // itself.
          return false;
        }
      });
    }

    // Demo text is fully selected so that typing replaces it. Otherwise the caret goes to the end,
    // e.g. position 5 for "Hello"; empty text keeps the default caret.
    if (slice.demo) {
      field.setSelection(0, field.getText().length());
    } else if (!TextUtils.isEmpty(text)) {
      field.setSelection(text.length());
    }

    if (focusedItem == position) {
      // Focus and the keyboard wait until layout, because the view was only just added to the
      // container.
      AndroidUtils.setOnLayoutObserver(view, new Runnable() {
        @Override
        public void run() {
          view.requestFocus();
          AndroidUtils.forceKeyboard(view.getContext());
        }
      });
    }

    return view;
  }

  private TextWatcher textWatcher(final SliceType sliceType) {
    return new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Fires after every edit with the field's full current text, not just the changed range.
        listener.onTextChanged(sliceType, editable.toString());
      }
    };
  }

  private void trackClick(SliceType sliceType) {
    // Slice types other than these three record no click.
    switch (sliceType) {
      case LOGO:
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editTextBranding_contentTextfield");
        break;
      case HEADING:
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editTextHeading_contentTextfield");
        break;
      case BODY:
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editTextBody_contentTextfield");
        break;
      default:
        break;
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // object is the page view returned by instantiateItem.
    container.removeView((View) object);
  }

  private String getText(Slice slice) {
    // Requires the slice content to be a TextSliceContent; any other type makes the cast throw
    // ClassCastException.
    return ((TextSliceContent) slice.sliceContent).text;
  }

  public void setSlices(List<Slice> slices) {
    // Does not notify the pager: existing pages keep their text, and the new list is read when a
    // page is next instantiated.
    this.slices = slices;
  }

  public void setFocusedItem(int focusedItem) {
    // Takes effect only when the page at that position is next instantiated.
    this.focusedItem = focusedItem;
  }
}
