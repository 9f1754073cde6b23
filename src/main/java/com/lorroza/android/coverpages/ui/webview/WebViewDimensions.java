package com.lorroza.android.coverpages.ui.webview;

/**
 * The size the page is rendered at, and the scale from it to the view.
 */
public class WebViewDimensions {
  final public int width;
  final public int height;
  final public float scale;

  public WebViewDimensions(int width, int height, float scale) {
    this.width = width;
    this.height = height;
    this.scale = scale;
  }
}
