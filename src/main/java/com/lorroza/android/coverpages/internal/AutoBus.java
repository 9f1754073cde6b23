/*
 * Otto bus that delivers every post on the main thread and keeps its own list of registered
 * listeners, so pause() can detach them all from the base bus and resume() can reattach them
 * without losing the list. Only register and unregister change that list.
 */
package com.lorroza.android.coverpages.internal;

import android.os.Handler;
import android.os.Looper;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.AsyncUtils;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.DeadEvent;

import java.util.ArrayList;
import java.util.List;

public class AutoBus extends Bus {

  private static final Logger LOG = new Logger(AutoBus.class);
  private final Handler handler;
  private final List<Object> registeredListeners;
  
  public AutoBus() {
    handler = new Handler(Looper.getMainLooper());
    registeredListeners = new ArrayList<>();
  }
  
  @Override
  public void post(final Object event) {    
    ThreadUtils.execute(AsyncUtils.simpleTask(() -> {
      if (event instanceof DeadEvent) {
        LOG.error("Previous event was a dead event (no registered listeners)");
      } else {
        LOG.debug("Posting new " + event.getClass().getSimpleName());
      }
    }));
    
    // On the main looper the event goes straight to Otto, and from any other thread it is queued
    // to the main-looper Handler. When Otto finds no subscriber it posts a DeadEvent back through
    // this override, which the log above reports.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      super.post(event);
    } else {
      handler.post(() -> {
        super.post(event);
      });
    }
  }

  public void pause() {
    for (Object object : registeredListeners) {
      super.unregister(object);
    }
  }

  public void resume() {
    for (Object object : registeredListeners) {
      super.register(object);
    }
  }

  @Override
  public void register(Object object) {
    super.register(object);
    registeredListeners.add(object);
  }

  @Override
  public void unregister(Object object) {
    try {
      super.unregister(object);
    } catch (Exception e) {
      LOG.error("Error unregistering object, it may already be unregistered", e);
    }
    registeredListeners.remove(object);
  }
}
