/*
 * Binds ButtonLinkEditor to its layout: inject looks up each required view by id in source, casts
 * it into the target's matching field and attaches the handlers. Clicks call url, email, phone or
 * back, and the link field's editor action passes its action id to onEnterClicked and returns that
 * result. reset nulls the five view fields; the back button has no field and so is not cleared.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class ButtonLinkEditor$$ViewInjector<T extends ButtonLinkEditor> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from source, so the
    // layout has to contain every id bound here.
    view = finder.findRequiredView(source, R.id.button_link_url, "field 'urlButton' and method 'url'");
    target.urlButton = (TextView) finder.castView(view, R.id.button_link_url, "field 'urlButton'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap runs url only
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.url();
        }
      });
    view = finder.findRequiredView(source, R.id.button_link_email, "field 'emailButton' and method 'email'");
    target.emailButton = (TextView) finder.castView(view, R.id.button_link_email, "field 'emailButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.email();
        }
      });
    view = finder.findRequiredView(source, R.id.button_link_phone, "field 'phoneButton' and method 'phone'");
    target.phoneButton = (TextView) finder.castView(view, R.id.button_link_phone, "field 'phoneButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.phone();
        }
      });
    view = finder.findRequiredView(source, R.id.button_link_field, "field 'linkField' and method 'onEnterClicked'");
    target.linkField = (EditText) finder.castView(view, R.id.button_link_field, "field 'linkField'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          // The returned boolean tells the text view whether the action was consumed;
          // onEnterClicked always returns false, so the keyboard's default handling still runs.
          return target.onEnterClicked(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.button_link_prefix, "field 'prefix'");
    target.prefix = (TextView) finder.castView(view, R.id.button_link_prefix, "field 'prefix'");
    // The back button is bound for its click only; no target field holds it.
    view = finder.findRequiredView(source, R.id.button_back_button_link, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.urlButton = null;
    target.emailButton = null;
    target.phoneButton = null;
    target.linkField = null;
    target.prefix = null;
  }
}
