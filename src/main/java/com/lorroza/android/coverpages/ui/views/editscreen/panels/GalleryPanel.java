/*
 * Shows the newest device images as a tappable list once storage permission is granted. A
 * ShowGalleryPanelEvent on the bus starts a permission request. A grant, either through the
 * request callback or a later PermissionsResult event, starts a CursorLoader on the hosting
 * Activity that queries MediaStore images newest first. The cursor feeds an adapter, capped at
 * fifteen rows, that loads each thumbnail with Picasso and tags the row with its file URI; a click
 * on the row posts that URI as a GalleryUriSelectedEvent. A denial posts an ExitGalleryPanelEvent
 * no sooner than one second after the request.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.uidepot.Toaster;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.PermissionUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

public class GalleryPanel extends RelativeLayout implements LoaderManager.LoaderCallbacks<Cursor> {
    private final static Logger LOG = new Logger(GalleryPanel.class);

    /**
     * Request code passed when asking for storage access, and matched against incoming
     * PermissionsResult events to pick out this panel's answer.
     */
    public static final int REQUEST_GALLERY_PERMISSION = 148;
    /**
     * Loader id given to initLoader; onLoadFinished accepts a cursor only from the loader with
     * this id.
     */
    private static final int LOAD = 0;

    @InjectView(R.id.gallery_list)
    protected ListView galleryList;

    private GalleryCursorAdapter adapter;
    private Cursor cursor;
    private final Bus bus;
    private final CoverPagesEventTracker eventTracker;

    /**
     * Wall-clock time of the latest permission request, used to hold back the exit event after a
     * denial.
     */
    private long requestedPermissionTS;

    /**
     * Bound to the main looper so the delayed exit event is posted from the UI thread.
     */
    private final Handler handler;

    /**
     * Upper bound on the rows the adapter reports, whatever the cursor holds.
     */
    private final static int GALLERY_COUNT = 15;

    public GalleryPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        bus = InternalDepot.get().bus;
        eventTracker = BusinessDepot.get().coverPagesEventTracker;
        handler = new Handler(Looper.getMainLooper());

        // inflate layout
        View view = inflate(context, R.layout.panel_gallery, this);
        // Header and footer are inflated without a parent and added before injection; the adapter
        // never binds them, so they carry no GalleryItem tag.
        View galleryListHeader = inflate(context, R.layout.gallery_list_header, null);
        View galleryListFooter = inflate(context, R.layout.gallery_list_footer, null);

        ((ListView) view.findViewById(R.id.gallery_list)).addHeaderView(galleryListHeader);
        ((ListView) view.findViewById(R.id.gallery_list)).addFooterView(galleryListFooter);

        // setup bindings
        ButterKnife.inject(this, view);

        // setup listener
        galleryList.setOnItemClickListener(onItemClickListener());

        if (AndroidUtils.shouldHideFadingEdge()) {
            galleryList.setVerticalFadingEdgeEnabled(false);
        }

        // setup subscription
        bus.register(this);
        AttachedSubscriptions.hold(this, bus);
    }

    @Subscribe
    public void on(ShowGalleryPanelEvent event) {
        requestGalleryAccessAndFetchImages();
    }

    /** permissions logic */

    private void requestGalleryAccessAndFetchImages() {
        // Stamped before the request so the denial path can measure how long the prompt took.
        requestedPermissionTS = System.currentTimeMillis();
        // The lambda is the granted path and goes straight to the loader; answers to a prompt are
        // handled in on(PermissionsResult).
        PermissionUtils.requestPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                REQUEST_GALLERY_PERMISSION,
            () -> {
                // permission granted
                fetchImages();
            });
    }

    @Subscribe
    public void on(TheMainActivity.PermissionsResult event) {
        // Results for other request codes belong to other screens and are ignored here.
        if (event.requestCode == REQUEST_GALLERY_PERMISSION) {
            int[] grantResults = event.grantResults ;

            LOG.debug("grantResults for gallery permission: " + Arrays.toString(grantResults)) ;
            // An empty grantResults array is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted
                LOG.debug("gallery permission granted");
                fetchImages();
            } else {
                // permission denied
                LOG.debug("gallery permission denied");
                // if the user said "don't ask again", show a toast
                if (PermissionUtils.userSaidDontAskAgain(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    bus.post(new Toaster.ToastEvent(R.string.permission_denied));
                }
                // Example: if the answer came 300 ms after the request, the delay is 700 ms; after
                // 1500 ms, max clamps it to 0 and the exit is posted at once.
                long delay = Math.max(0L, 1000L - (System.currentTimeMillis() - requestedPermissionTS));
                // exit no sooner than one second after the permission request
                handler.postDelayed(() -> bus.post(new ExitGalleryPanelEvent()), delay);
            }
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener() {
        return (parent, view, position, id) -> {
            LOG.debug("Image selected at position: " + position);

            eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
                "editImage_imageGalleryItemCell");
            // Only rows bound by bindView carry a GalleryItem; clicks on untagged views such as
            // the header or footer do nothing.
            GalleryItem galleryItem = (GalleryItem) view.getTag();
            if (galleryItem == null) {
                return;
            }
            bus.post(new CurrentCoverPageManager.GalleryUriSelectedEvent(galleryItem.uri));
        };
    }

    final void fetchImages() {
        // The context must be an Activity, or this cast throws. initLoader reuses an existing
        // loader with id LOAD and redelivers its data instead of querying again.
        Activity activity = (Activity) getContext();
        activity.getLoaderManager().initLoader(LOAD, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // _ID drives the descending sort and provides the _id column that CursorAdapter requires;
        // DATA gives the file path used for thumbnails.
        final String[] projection = new String[]{ MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA } ;
        return new CursorLoader(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection, null, null, MediaStore.Images.Media._ID + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOAD) {
            // A null cursor leaves the previous adapter, if any, in place.
            if (cursor != null) {
                this.cursor = cursor ;
                LOG.debug("thumbnail load finished. Count: " + cursor.getCount());
                // A fresh adapter is built for each delivered cursor, and the cursor is kept so
                // onLoaderReset can close it.
                adapter = new GalleryCursorAdapter(getContext(), cursor);
                galleryList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The cursor is detached from the adapter first so the list stops reading it before it is
        // closed.
        adapter.swapCursor(null);
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    /* Inner class representing an item in the gallery list. */
    public class GalleryItem {
        public final String uri;
        GalleryItem(String uri) {
            this.uri = uri;
        }
    }

    /* Responsible for binding gallery data to gallery item view. */
    private class GalleryCursorAdapter extends CursorAdapter {

        private final LayoutInflater inflater;

        public GalleryCursorAdapter(Context context, Cursor c) {
            // Passing false turns off auto-requery; updates come through the loader instead.
            super(context, c, false);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return inflater.inflate(R.layout.gallery_list_item, parent, false);
        }

        // only the first GALLERY_COUNT items are bound
        @Override
        public int getCount() {
            // Example: a cursor with 40 rows reports 15, one with 8 rows reports 8, and no cursor
            // reports 0.
            return Math.min(getCursor() == null ? 0 : getCursor().getCount(), GALLERY_COUNT);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);
            int imageDataIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The DATA column holds a filesystem path, so the file scheme is prepended to form a
            // URI that Picasso and the selection event can both use.
            String uri = "file://" + cursor.getString(imageDataIdx);
            // fit and centerCrop scale the image to the thumbnail view's measured size, cropping
            // the overflow.
            Picasso.with(context).load(uri).fit().centerCrop().into(imageView);
            // bind gallery item to view
            view.setTag(new GalleryItem(uri));
        }
    }

    /**
     * Posted to open the panel; triggers the permission request and image fetch.
     */
    public static class ShowGalleryPanelEvent {}
    /**
     * Posted after a permission denial so listeners can close the panel.
     */
    public static class ExitGalleryPanelEvent {}
}
