/*
 * Immutable record that pairs a Slice with the rectangle it was drawn in; the constructor sets all
 * five final fields, and nothing changes them afterwards.
 */
package com.lorroza.android.coverpages.ui.webview;

import com.lorroza.android.coverpages.db.model.slice.Slice;

/**
 * Where the renderer drew a slice, in dp.
 */
public class SliceLocation {
  final public int x;
  final public int y;
  final public int width;
  final public int height;
  final public Slice slice;

  public SliceLocation(int x, int y, int width, int height, Slice slice) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.slice = slice;
  }
}
