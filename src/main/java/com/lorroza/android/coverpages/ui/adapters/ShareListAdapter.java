/*
 * Supplies rows for a list of share targets: a fixed browser row at position 0, followed by one
 * row per ResolveInfo. getView reuses each row's ViewHolder from its tag and loads the label and
 * icon through the PackageManager. getCount adds one for the browser row.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;

import java.util.List;

public class ShareListAdapter extends ArrayAdapter {

  private final static Logger LOG = new Logger(ShareListAdapter.class);

  private final List<ResolveInfo> resolveInfoList;
  private final ResolveInfo browserInfo;
  private final LayoutInflater inflater;
  private PackageManager packageManager;

  public ShareListAdapter(Context context,
      List<ResolveInfo> resolveInfoList, ResolveInfo browserInfo) {

    super(context, R.layout.share_list_item);
    this.resolveInfoList = resolveInfoList;
    this.browserInfo = browserInfo;
    this.inflater = LayoutInflater.from(context);
    packageManager = context.getPackageManager();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A recycled view without a holder tag is treated like no view and inflated afresh.
    if (convertView == null || convertView.getTag() == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.share_list_item, parent, false);
      holder.serviceTitleView = (TextView) convertView.findViewById(R.id.service_title);
      holder.serviceIconView = (ImageView) convertView.findViewById(R.id.service_icon);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // The first row is always the browser, followed by the share targets.
    if (position == 0) {
      holder.serviceTitleView.setText(R.string.view_in_browser);
      Drawable browserIcon = browserInfo.loadIcon(packageManager);
      holder.serviceIconView.setImageDrawable(browserIcon);
    } else {
      // Rows are offset by one for the browser row: with three targets, row 2 shows
      // resolveInfoList.get(1).
      final ResolveInfo resolveInfo = resolveInfoList.get(position - 1);
      holder.serviceTitleView.setText(resolveInfo.loadLabel(packageManager));
      Drawable drawable = resolveInfo.loadIcon(packageManager);
      holder.serviceIconView.setImageDrawable(drawable);
    }

    return convertView;
  }

  @Override
  public int getCount() {
    // Counts from resolveInfoList rather than the ArrayAdapter's own items, which the constructor
    // never adds.
    return resolveInfoList.size() + 1;
  }

  public ResolveInfo getResolveInfoAtPosition(int position) {
    // Takes an index into resolveInfoList, not a row position: for row p the caller passes p - 1,
    // and row 0 has no entry here.
    return resolveInfoList.get(position);
  }

  private class ViewHolder {
    private TextView serviceTitleView;
    private ImageView serviceIconView;
  }
}
