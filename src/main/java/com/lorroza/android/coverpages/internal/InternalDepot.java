/*
 * Holds process-wide service objects in a lazily created singleton. The fields stay null until
 * initialize(context) runs, and each call replaces them with new instances. References taken
 * before a second call still point at the old objects.
 */
package com.lorroza.android.coverpages.internal;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.coverpages.ui.webview.CoverPageRenderWrangler;

public class InternalDepot {

  private static InternalDepot instance;

  // svc objects
  public AutoBus bus;
  public NetworkConnector networkConnector;

  public CoverPageRenderWrangler coverPageRenderWrangler;

  private InternalDepot() {
  }

  public static synchronized InternalDepot get() {
    if (instance == null) {
      instance = new InternalDepot();
    }

    return instance;
  }

  public void initialize(Context context) {
    bus = new AutoBus();
    networkConnector = new NetworkConnector((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    coverPageRenderWrangler = new CoverPageRenderWrangler();
  }
}
