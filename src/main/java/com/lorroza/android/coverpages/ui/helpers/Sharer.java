/*
 * Offers a link through a dialog list whose first row opens the URL in a browser and whose other
 * rows hand it to apps that accept plain-text ACTION_SEND. The constructor builds the list adapter
 * on a background task, so adapter is filled asynchronously and read later by showShareList.
 * showShareList also stores the dialog that the row click listener dismisses. preview asks the
 * syncer for a temporary URL, keeps its query string, appends it to the site's address and opens
 * that in a browser after a connectivity check.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.Syncer;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.adapters.ShareListAdapter;
import com.lorroza.android.coverpages.util.AsyncUtils;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.UrlUtils;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;

import java.util.Collections;
import java.util.List;

public class Sharer {

    private static final Logger LOG = new Logger(Sharer.class);
    /**
     * Written by the constructor's background task and read on the UI thread, hence volatile; it
     * holds null until that task finishes.
     */
    private volatile ShareListAdapter adapter;
    private AlertDialog dialog;
    private final Syncer syncer = BusinessDepot.get().syncer;
    private final NetworkConnector networkConnector = InternalDepot.get().networkConnector;

    public Sharer(Context context) {
        // Share targets and the default browser are resolved once against a fixed URL. The intents
        // actually launched are rebuilt per click from the URL passed to showShareList.
        ThreadUtils.execute(AsyncUtils.simpleTask(()->
                adapter = getAdapter(context, "http://www.lorroza.com")
        ));
    }

    public void showShareList(Context context, String defaultUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is given because the dialog supplies the container when the view is set on the
        // builder.
        View dialogView = inflater.inflate(R.layout.dialog_share, null);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        ListView shareServiceList = (ListView) dialogView.findViewById(R.id.service_list);

        title.setText(defaultUrl);
        shareServiceList.setAdapter(adapter);
        // The listener captures the same defaultUrl shown in the title, so the shown and shared
        // links match.
        shareServiceList.setOnItemClickListener(newOnItemClickListener(context, defaultUrl));

        builder.setView(dialogView)
                .setCancelable(true);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        VisualUtils.styleDialog(context, dialog);

        dialog.show();
    }

    private ShareListAdapter getAdapter(Context context, String defaultUrl) {
        List<ResolveInfo> resolveInfoList = resolveShareTargets(context, defaultUrl);
        ResolveInfo browserInfo = getMostLikelyBrowser(context, defaultUrl);
        return new ShareListAdapter(context, resolveInfoList, browserInfo);
    }

    private List<ResolveInfo> resolveShareTargets(Context context, String defaultUrl) {
        List<ResolveInfo> items;
        // Flag 0 lists every activity accepting a plain-text send, not only defaults, and the list
        // is then ordered by display label.
        items = context.getPackageManager().queryIntentActivities(getShareIntent(defaultUrl), 0);

        Collections.sort(items, new ResolveInfo.DisplayNameComparator(context.getPackageManager()));

        for (ResolveInfo info : items) {
            LOG.debug("resolve info for share intent: " + info.toString());
        }

        return items;
    }

    private ResolveInfo getMostLikelyBrowser(Context context, String defaultUrl) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> items;
        Intent intent = getBrowserIntent(defaultUrl);
        // With MATCH_DEFAULT_ONLY this yields the user's default handler for the URL, or the
        // system resolver when none is chosen.
        ResolveInfo defaultBrowser = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        items= packageManager.queryIntentActivities(getBrowserIntent(defaultUrl), 0);

        // Picks the browser whose package matches the default; when none matches, the first
        // queried browser is used instead.
        ResolveInfo defaultItem = Lists.find(items, (item -> item.activityInfo.packageName.equals(defaultBrowser.activityInfo.packageName)));

        if (defaultItem == null) {
            defaultItem = items.get(0);
        }

        return defaultItem;
    }

    private AdapterView.OnItemClickListener newOnItemClickListener(Context context, String defaultUrl) {
        return (parent, view, position, id) -> {
            Intent intent;

            // Other rows pin the send intent to the chosen component, so the app opens directly
            // without a system chooser.
            if (position == 0) {
                intent = getBrowserIntent(defaultUrl);
            } else {
                // Reduce by one to handle the extra position from the default browser view
                ResolveInfo resolveInfo = adapter.getResolveInfoAtPosition(position - 1);
                intent = getShareIntent(defaultUrl);
                applyResolveInfo(intent, resolveInfo);
            }

            // The dialog closes whether or not the launch succeeds; a failed launch is logged and
            // shown as a toast.
            dialog.dismiss();

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                LOG.error("Error sharing", e);
                ToastUtils.show(context, "There was an error sharing to this service");
            }
        };
    }

    private Intent getBrowserIntent(String defaultUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (defaultUrl == null) {
            intent = null;
        } else {
            if (!defaultUrl.startsWith("http")) {
                defaultUrl = "http://" + defaultUrl;
            }

            intent.setData(Uri.parse(defaultUrl));
        }

        return intent;
    }

    private Intent getShareIntent(String defaultUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The URL travels as the message text, not as intent data.
        intent.putExtra(Intent.EXTRA_TEXT, defaultUrl);
        return intent;
    }

    private Intent applyResolveInfo(Intent intent, ResolveInfo resolveInfo) {
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        // Built from the application package plus the activity class, which identifies exactly the
        // row the user picked.
        ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        intent.setComponent(name);

        return intent;
    }

    public void preview(Context context, CoverPage coverPage, Site site) {
        // Stops before asking the syncer for a URL when there is no connection, showing the
        // no-network message instead.
        if (networkConnector.isNotConnected()) {
            ToastUtils.show(context, context.getString(R.string.no_network));
            return;
        }

        syncer.getTemporaryUrl(coverPage)
                .subscribe(unhashed -> {
                    String defaultUrl = getDefaultUrl(unhashed, site);
                    Intent intent = getBrowserIntent(defaultUrl);
                    context.startActivity(intent);
                }, error -> {
                    LOG.error("Error opening preview", error);
                    ToastUtils.show(context, context.getString(R.string.preview_error));
                });

    }

    private String getDefaultUrl(String unhashed, Site site) {
        if (unhashed == null) {
            return null;
        }
        // Keeps everything from the first "?" onward. For a temporary URL ending in "?k=v", the
        // result is the site URL followed by "?k=v".
        String tmp = unhashed.substring(unhashed.indexOf("?"));
        String defaultUrl = UrlUtils.getSquarespaceUrl(site);

        return defaultUrl + tmp;
    }

}
