/*
 * An edit text that reports every text change and whether the text is empty. After a delay, it
 * also reports that the text has stayed the same. Each change runs the watcher, which passes the
 * text to the callbacks and schedules a delayed comparison on the handler. Nothing is reported
 * while no callbacks are set.
 */
package com.lorroza.android.coverpages.ui.components;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.lorroza.android.ui.typeface.TypefacedEditText;

public class IdleNotifyingEditText extends TypefacedEditText {

  private Callbacks callbacks;
  /**
   * Delay in milliseconds before the unchanged-text check. setDebounce affects only checks posted
   * after it is called.
   */
  private int debounce = 700;

  /**
   * Bound to the looper of the thread that constructs the view, so the delayed checks run on that
   * thread.
   */
  private Handler handler = new Handler();

  public IdleNotifyingEditText(Context context) {
    this(context, null);
  }

  public IdleNotifyingEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    addTextChangedListener(getWatcher());
  }

  private TextWatcher getWatcher() {
    return new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore, not interested
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignore, not interested
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (callbacks != null) {
          callbacks.onTextChanged(s.toString());
        }
        onSearchTextChanged(s.toString());
      }
    };
  }

  private void onSearchTextChanged(final String query) {
    if (callbacks != null) {
      if (TextUtils.isEmpty(query)) {
        callbacks.empty();
      } else {
        callbacks.notEmpty();
        // Notify only if the text is still the same once the debounce delay has passed
        handler.postDelayed(() -> {
          if (getText().toString().equals(query)) {
            callbacks.onTextLeftUnchanged(query);
          }
        }, debounce);
      }
    }
  }

  public void setDebounce(int millis) {
    debounce = millis;
  }

  public void setCallbacks(Callbacks callbacks) {
    this.callbacks = callbacks;
  }

  /**
   * Callbacks for state changes in the search text.
   */
  public static interface Callbacks {
    void empty();
    void notEmpty();
    void onTextLeftUnchanged(String query);
    void onTextChanged(String query);
  }
}
