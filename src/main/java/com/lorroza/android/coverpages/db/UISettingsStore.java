/*
 * Persists the cover page view size and the thumbnail size in a PreferenceStore, working them out
 * from the screen size the first time the store is constructed. They are computed only while the
 * stored width is still 0, and then kept until clear. Setting the cover page size posts a
 * DimensionsSetEvent on the bus. The store also keeps a flag for whether a page has been created.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.squareup.otto.Bus;

public class UISettingsStore {

    private static final Logger LOG = new Logger(UISettingsStore.class);
    private static final int VERSION = 0;
    private static final String COVER_PAGE_VIEW_WIDTH = "width";
    private static final String COVER_PAGE_VIEW_HEIGHT = "height";
    private static final String THUMBNAIL_WIDTH = "thumbnailWidth";
    private static final String THUMBNAIL_HEIGHT = "thumbnailHeight";
    private static final String HAS_PAGE_BEEN_CREATED = "hasPageBeenCreated";

    private final PreferenceStore store;
    private final Bus bus;

    UISettingsStore(Context context, Bus bus) {
        store = new PreferenceStore(UISettingsStore.class, VERSION, context);
        this.bus = bus;

        // A stored width of 0 triggers measurement, so after clear the dimensions are recomputed
        // the next time this store is constructed.
        if (getCoverPageViewWidth() == 0) {
            // Measurement runs inside the constructor, so the DimensionsSetEvent it posts is sent
            // while StoreDepot is still building its stores.
            initDimensions(context);
        }
    }

    private void initDimensions(Context context) {
        // Do not set dimensions if Robolectric tests are running
        if (!Constants.IS_ROBOLECTRIC && getCoverPageViewWidth() == 0) {
            Point size = VisualUtils.getScreenSize(context);

            Resources resources = context.getResources();
            float margin = resources.getDimension(R.dimen.main_view_margin);
            float controlPanelWidth = resources.getDimension(R.dimen.control_panel_width);
            // For example, a 1080x1920 screen with a margin of 16 and a control panel width of 200
            // gives a width of 1080 - 32 - 200 = 848 and a height of 1920 - 32 = 1888.
            float coverPageWidth = calculateCoverPageWidth(size, margin, controlPanelWidth);
            float coverPageHeight = calculateCoverPageHeight(size, margin);
            // The thumbnail keeps the cover page's shape: with 848x1888 the ratio is about 2.226,
            // so a 540-wide thumbnail is about 1202 tall.
            float aspectRatio = coverPageHeight / coverPageWidth;
            // size.x / 2 is integer division done before the conversion to float, so an odd width
            // of 1081 gives 540.
            float thumbnailWidth = size.x / 2;
            float thumbnailHeight = thumbnailWidth * aspectRatio;

            // The int casts truncate toward zero, dropping any fractional pixels.
            setCoverPageDimensions((int) coverPageWidth, (int) coverPageHeight);
            setThumbnailDimensions((int) thumbnailWidth, (int) thumbnailHeight);

            LOG.debug(String.format("Initialized dimensions: coverPageWidth: %s, coverPageHeight: %s, thumbnailWidth: %s, thumbnailHeight: %s, aspectRatio: %s",
                    coverPageWidth, coverPageHeight, thumbnailWidth, thumbnailHeight, aspectRatio));
        }
    }

    private static float calculateCoverPageWidth(Point size, float margin, float controlPanelWidth) {
        // Leaves room for a margin on each side plus the control panel beside the view.
        return size.x - 2 * margin - controlPanelWidth;
    }

    private static float calculateCoverPageHeight(Point size, float margin) {
        return size.y - 2 * margin;
    }

    public int getCoverPageViewWidth() {
        return store.getInt(COVER_PAGE_VIEW_WIDTH);
    }

    public int getCoverPageViewHeight() {
        return store.getInt(COVER_PAGE_VIEW_HEIGHT);
    }

    public int getThumbnailWidth() {
        return store.getInt(THUMBNAIL_WIDTH);
    }

    public int getThumbnailHeight() {
        return store.getInt(THUMBNAIL_HEIGHT);
    }

    public boolean hasPageBeenCreated() {
        return store.getBoolean(HAS_PAGE_BEEN_CREATED);
    }

    private void setCoverPageDimensions(int coverPageWidth, int coverPageHeight) {
        store.putInt(COVER_PAGE_VIEW_WIDTH, coverPageWidth);
        store.putInt(COVER_PAGE_VIEW_HEIGHT, coverPageHeight);
        // Only the cover page size posts an event; setThumbnailDimensions writes silently.
        bus.post(new DimensionsSetEvent());
    }

    public void setThumbnailDimensions(int thumbnailWidth, int thumbnailHeight) {
        store.putInt(THUMBNAIL_WIDTH, thumbnailWidth);
        store.putInt(THUMBNAIL_HEIGHT, thumbnailHeight);
    }

    public void setHasPageBeenCreated(boolean hasBeenCreated) {
        store.putBoolean(HAS_PAGE_BEEN_CREATED, hasBeenCreated);
    }

    public void clear() {
        store.clear();
    }

    public static class DimensionsSetEvent {
    }

}
