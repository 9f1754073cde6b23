package com.lorroza.android.coverpages.ui.helpers;

import android.text.TextUtils;

import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceContent;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.util.BinaryUtils;
import com.lorroza.android.coverpages.util.functional.Lists;

import java.util.List;

public class SnapshotStoreIdGenerator {

  // Change this version if you need to modify how we make snapshot IDs.
  // This will mean existing snapshots will no longer be valid.
  private static final int VERSION = 2;

  /**
   * Only slices of a RENDERED_TYPES type feed the ID, so edits to other slices reuse the same
   * snapshot. Any change to height, accounts, rendered content, tweaks or layout identifier yields
   * a new name.
   */
  public static String generateId(CoverPage coverPage, final Layout layout, List<SocialAccount> socialAccounts, int height) {
    List<SliceContent> sliceContents = Lists.map(Lists.filter(coverPage.getSlices(), Slice.byTypes(SliceType.RENDERED_TYPES)),
      Slice.GET_SLICE_CONTENT);

    // The slice list is hashed in both orders, so two different lists are less likely to match on
    // both values.
    return TextUtils.join("_", new String[] {
      "snapshot",
      "v" + VERSION,
      Integer.toString(height) + "h",
      BinaryUtils.intToBase64(socialAccounts.hashCode()),
      BinaryUtils.intToBase64(sliceContents.hashCode()),
      BinaryUtils.intToBase64(Lists.reverse(sliceContents).hashCode()),
      BinaryUtils.intToBase64(coverPage.getTweaks().hashCode()),
      layout.identifier + ".png"
    });
  }

  // Returns the default snapshot name for a given layout
  public static String generateDefauldId(final Layout layout){
    // This uses the layout's toString(), not layout.identifier as generateId does.
    return "Default_Snapshot_" + layout;
  }

  // returns true if this snapshot name is a default snapshot
  public static boolean isDefaultID(String imgName){
      // True only for an exact match against a SUPPORTED_LAYOUTS default name; a null name gives
      // false.
      boolean isDefaultImg = false;
      for(Layout layout : Constants.SUPPORTED_LAYOUTS){
          if(generateDefauldId(layout).equals(imgName)){
              isDefaultImg = true;
          }
      }
      return isDefaultImg;
  }

}
