/*
 * Checks small rules under the media jobs: which links count as video links, and that a
 * FilterSetting keeps its values through FilterSettingJsonJuggler. It also covers how ImageUtils
 * picks a decode sample size from a scale and reads rotation from a photo's EXIF orientation.
 */
package com.lorroza.android.coverpages.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.business.VideoUtils;
import com.lorroza.android.coverpages.business.json.FilterSettingJsonJuggler;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.GradientMap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules under the video, image and filter jobs. */
public class MediaRulesTest extends AppTest {

    @Test
    public void videoLinksAreThoseOfTheKnownHosts() {
        assertTrue(VideoUtils.isVideoLink("https://youtu.be/abc"));
        // A link inside other text still counts.
        assertTrue(VideoUtils.isVideoLink("see https://vimeo.com/1234"));
        assertTrue(VideoUtils.isVideoLink("https://home.wistia.com/medias/x"));
        // A watch URL on some other host is not a video link, so the host decides, not the path.
        assertFalse(VideoUtils.isVideoLink("https://www.example.com/watch?v=abc"));
    }

    @Test
    public void filterSettingSurvivesAJsonRoundTrip() {
        FilterSetting setting = new FilterSetting();
        setting.temperature = 0.8f;
        setting.saturation = 0.25f;
        setting.gradientMap = GradientMap.SepiaHighlights2;
        setting.gradientMapStrength = 0.5f;
        setting.fadeBlue = 0.1f;

        FilterSetting back = FilterSettingJsonJuggler.fromJson(FilterSettingJsonJuggler.toJson(setting));

        // The round trip must give an equal object, so every field set above has to survive it.
        assertEquals(setting, back);
        // The gradient map is stored by a hyphenated name, not by the enum constant's name, and a
        // null JSON gives a null setting.
        assertEquals("sepia-highlights-2", FilterSettingJsonJuggler.toJson(setting).optString("gradientMap"));
        assertNull(FilterSettingJsonJuggler.fromJson(null));
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoWithinTheScale() {
        // These agree with the largest power of two not above 1/scale: 1/0.3 is about 3.3 and
        // gives 2, 1/0.25 is 4 and gives 4, and 1/1.5 is about 0.67 and still gives 1.
        assertEquals(2, ImageUtils.calculateInSampleSize(0.3f));
        assertEquals(4, ImageUtils.calculateInSampleSize(0.25f));
        assertEquals(1, ImageUtils.calculateInSampleSize(1.5f));
    }

    @Test
    public void rotationFollowsTheExifOrientation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 4 JPEG written by Bitmap carries no orientation tag, which must read as 0
            // degrees.
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertEquals(0f, ImageUtils.getImageRotation(context, Uri.fromFile(photo)), 0f);

        // The tag is rewritten in the same file, so the second read sees ORIENTATION_ROTATE_270
        // and must give 270 degrees.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();

        assertEquals(270f, ImageUtils.getImageRotation(context, Uri.fromFile(photo)), 0f);
    }
}
