/*
 * Tests how media reaches the current cover page from the editor: a video link pasted from the
 * clipboard, an image from the system picker, the recent-photos list, the camera, and filter
 * themes. Results are read from the page held by the current page manager rather than from views.
 * Robolectric shadows supply the clipboard, started-activity results, permission grants and
 * denials, and a camera entry. The nested Photos provider is registered under the MediaStore
 * authority to answer photo queries and inserts.
 */
package com.lorroza.android.coverpages.jobs;

import static com.lorroza.android.coverpages.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.VideoSliceContent;
import com.lorroza.android.coverpages.ui.activities.LayoutGridActivity;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.views.editscreen.panels.GalleryPanel;
import com.lorroza.android.coverpages.util.functional.Lists;

import json2java.FilterThemes;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Video, images from the device's photos and picker, and filter themes, from the editor. */
public class MediaJobsTest extends AppTest {

    private TheMainActivity main;

    @Before
    public void editingAPage() throws Exception {
        main = AppDriver.editor();
    }

    /**
     * Reads the page the editor is working on; every assertion on page content goes through this.
     */
    private static CoverPage current() {
        return BusinessDepot.get().currentCoverPageManager.getCoverPage();
    }

    /**
     * The layout button starts LayoutGridActivity, which the test builds from the recorded intent.
     * The grid is then scrolled so the Projector row is laid out; findViewHolderForAdapterPosition
     * returns null for rows not yet laid out, hence the 500 ms idle before the click.
     */
    private void switchToVideoLayout() throws Exception {
        click(main.findViewById(R.id.button_layout));
        LayoutGridActivity grid = Robolectric.buildActivity(LayoutGridActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler_grid);
        int position = Constants.SUPPORTED_LAYOUTS.indexOf(Layout.Projector);
        recycler.scrollToPosition(position);
        AppDriver.idleFor(500);
        click(recycler.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void videoLinkFromTheClipboardIsEmbeddedAndAddedToThePage() throws Exception {
        switchToVideoLayout();
        String link = "https://www.youtube.com/watch?v=abc123";
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link));

        // Pressing video must copy the clipboard link into the input field, and then a title built
        // from the video id must appear.
        click(main.findViewById(R.id.button_video));
        assertTrue(AppDriver.idleUntil(() -> link.equals(((EditText) main.findViewById(R.id.input)).getText().toString()), 5000));
        assertTrue(AppDriver.idleUntil(() -> "YouTube video abc123".equals(
                ((TextView) main.findViewById(R.id.video_title)).getText().toString()), 10000));
        click(main.findViewById(R.id.confirm_button_editing));

        // Lists.find picks the VIDEO slice. Its content must keep the link and have been given a
        // non-empty content item id.
        VideoSliceContent video = (VideoSliceContent) Lists.find(current().getSlices(), Slice.byType(SliceType.VIDEO)).sliceContent;
        assertEquals(link, video.url);
        assertFalse(video.contentItemId.isEmpty());
        assertEquals(link + " added to page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkTheServerCannotEmbedSaysSo() throws Exception {
        switchToVideoLayout();
        click(main.findViewById(R.id.button_video));

        ((EditText) main.findViewById(R.id.input)).setText("https://example.com/not-a-video");

        // Typing the link is enough to start the embed attempt; no confirm is pressed before the
        // error toast is awaited.
        assertTrue(AppDriver.idleUntil(() -> "There was an error embedding this video".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void systemPickerImageBecomesThePageImage() throws Exception {
        click(main.findViewById(R.id.button_image));
        click(main.findViewById(R.id.button_gallery_gallery));

        // The picker request must use ACTION_OPEN_DOCUMENT. The content Uri returned with
        // RESULT_OK must become the page image Uri unchanged.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppDriver.idleFor(500);

        assertEquals(picked, current().getImageUri());
    }

    @Test
    public void recentPhotosAreListedOnceAllowedAndAPickBecomesThePageImage() throws Exception {
        // Queries to the MediaStore authority now reach Photos, which always answers with two
        // rows.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

        click(main.findViewById(R.id.button_image));
        // The storage permission is granted, then the result is delivered by hand with
        // GalleryPanel's request code, as the system would after its dialog.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(GalleryPanel.REQUEST_GALLERY_PERMISSION, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ListView list = (ListView) main.findViewById(R.id.gallery_list);
        // The list must reach four rows from the provider's two photos; the extra 300 ms lets its
        // children be laid out before one is clicked.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000));
        AppDriver.idleFor(300);

        // Position 1 maps to the newest photo. Its DATA path "/sdcard/DCIM/newest.jpg" is expected
        // back as a file Uri.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppDriver.idleFor(300);

        assertEquals("file:///sdcard/DCIM/newest.jpg", current().getImageUri().toString());
    }

    @Test
    public void deniedPhotoAccessSaysSoAndLeavesThePanel() throws Exception {
        click(main.findViewById(R.id.button_image));
        // Opening the image panel asks for WRITE_EXTERNAL_STORAGE. The denial is sent with that
        // same request code, so the app matches it to its own request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.idleFor(1500);

        assertEquals(main.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.panel_gallery).isShown());
    }

    @Test
    public void filterThemeIsAppliedToThePage() throws Exception {
        click(main.findViewById(R.id.button_style));
        click(main.findViewById(R.id.button_filter));
        RecyclerView themes = (RecyclerView) main.findViewById(R.id.theme_list);
        AppDriver.idleFor(500);

        // Picks the theme at adapter position 2; the page's filter setting must equal that entry's
        // filterSetting in FilterThemes.
        click(themes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.theme_item));

        assertEquals(FilterThemes.getThemes().get(2).filterSetting, current().getFilterSetting());
    }

    /**
     * Storage is granted first, so the camera button's request is for CAMERA alone. grant decides
     * both the shadow's permission state and the result code that is sent. The 1500 ms idle lets
     * the result be handled before callers assert.
     */
    private void openCamera(int grant) throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.button_image));
        click(main.findViewById(R.id.button_gallery_camera));
        AppDriver.idleFor(500);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{grant});
        AppDriver.idleFor(1500);
    }

    @Test
    public void photoTakenWithTheCameraBecomesThePageImage() throws Exception {
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // Photos.insert appends "3" to the Uri it is given. For EXTERNAL_CONTENT_URI that is this
        // Uri, so writing the captured photo has an output stream to go to.
        shadowOf(main.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3"), new ByteArrayOutputStream());
        // A camera with id 0 is registered so that there is a camera to open; the test then
        // expects id 0 to be the one opened.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        openCamera(PackageManager.PERMISSION_GRANTED);
        assertTrue(main.findViewById(R.id.capture_preview).isShown());

        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(main.findViewById(R.id.button_capture));

        assertTrue(AppDriver.idleUntil(() -> current().getImageUri() != null
                && current().getImageUri().toString().startsWith("content://media/"), 5000));
    }

    @Test
    public void deniedCameraAccessSaysSoAndLeavesTheCamera() throws Exception {
        // The permission is denied in the shadow too, so the app's own permission check agrees
        // with the DENIED result.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        openCamera(PackageManager.PERMISSION_DENIED);

        assertEquals(main.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.capture_preview).isShown());
    }

    /** The device's photos, newest first, as MediaStore lists them. */
    public static class Photos extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the Uri, projection, selection and order, and always returns two rows with
            // _ID and DATA. Id 2, the newest file, comes first, matching the order the tests
            // expect.
            MatrixCursor photos = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            photos.addRow(new Object[]{2, "/sdcard/DCIM/newest.jpg"});
            photos.addRow(new Object[]{1, "/sdcard/DCIM/older.jpg"});
            return photos;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ignores the values and returns the given Uri with "3" appended, the Uri the camera
            // test registers an output stream for.
            return Uri.withAppendedPath(uri, "3");
        }


        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is stored, so delete and update report zero rows changed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
