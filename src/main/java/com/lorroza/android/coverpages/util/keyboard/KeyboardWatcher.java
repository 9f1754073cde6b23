/*
 * Detects the soft keyboard opening and closing by handling every global layout of a root view.
 * Each layout compares the window's visible frame with the full root height to estimate the hidden
 * height. When that value changes, all registered listeners are notified. release detaches the
 * layout listener and drops the listeners.
 */
package com.lorroza.android.coverpages.util.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lorroza.android.commons.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifies interested listeners when the soft keyboard opens and closes.
 */
public class KeyboardWatcher {

    private static final Logger LOG = new Logger(KeyboardWatcher.class);

    private final List<KeyboardListener> keyboardListeners = new ArrayList<>();

    private final View rootView;
    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    /**
     * The last hidden height seen, starting at 0. Callbacks fire only when a new value differs
     * from it, so repeated layouts with the same frame stay silent.
     */
    private int lastHeightDifference;

    public KeyboardWatcher(View rootView) {
        this.rootView = rootView;

        onGlobalLayoutListener = () -> {
            checkHeightDifference();
        };

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void checkHeightDifference() {
        // The part of the screen hidden from the visible frame is taken as the keyboard height
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = rootView.getRootView().getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top);

        LOG.debug("estimated height = " + heightDifference + ", full view height = " + rootView.getHeight());

        // The keyboard counts as shown when more than a third of the screen is hidden but less
        // than the root view's height. For example, with a 1920 screen and a 1000-high visible
        // frame, the hidden height 920 exceeds 640.
        if (heightDifference > (screenHeight / 3) && heightDifference != lastHeightDifference
                && heightDifference < rootView.getHeight()) {
            LOG.debug("keyboard shown");
            lastHeightDifference = heightDifference;
            for (KeyboardListener listener : keyboardListeners) {
                listener.onKeyboardShown(lastHeightDifference);
            }
        } else if (heightDifference != lastHeightDifference) {
            LOG.debug("keyboard hidden");
            lastHeightDifference = heightDifference;
            for (KeyboardListener listener : keyboardListeners) {
                listener.onKeyboardHidden();
            }
        }
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        keyboardListeners.clear();
    }

    public void register(KeyboardListener listener) {
        keyboardListeners.add(listener);
    }

    public void unregister(KeyboardListener listener) {
        keyboardListeners.remove(listener);
    }

    public interface KeyboardListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();

    }
}
