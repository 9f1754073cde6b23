/*
 * Exercises the cover page model and its helpers. CoverPageAlchemist builds a page from a layout's
 * defaults. CoverPageEditor replaces slices by type, resets tweaks on a layout change and resets
 * image-derived state on a new image. TweaksHelper reads back what it writes, CoverPageJsonJuggler
 * keeps a page through JSON text, and CoverPageUtils.mergeCoverPage combines a pulled page with a
 * local one.
 */
package com.lorroza.android.coverpages.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.net.Uri;

import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.business.coverpagehelpers.CoverPageAlchemist;
import com.lorroza.android.coverpages.business.coverpagehelpers.CoverPageEditor;
import com.lorroza.android.coverpages.business.json.CoverPageJsonJuggler;
import com.lorroza.android.coverpages.db.model.ColorData;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.NavButtonTheme;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterTheme;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

public class CoverPageRulesTest extends AppTest {

    /**
     * Builds a heading slice with the given text, id and update time. The slide, site and
     * remaining arguments are fixed, and one test checks that the editor swaps in the page's own
     * slide id.
     */
    private static Slice heading(String text, String id, long updatedOn) {
        return new Slice(id, SliceType.HEADING, false, "slide", "site", 1, updatedOn, new TextSliceContent(text));
    }

    @Test
    public void newPageHasTheLayoutsDefaultsAndNoSlices() {
        CoverPage page = CoverPageAlchemist.createNewCoverPage(Layout.Card);

        assertEquals(Layout.Card, page.getSlide().layout);
        assertTrue(page.getSlices().isEmpty());
        assertEquals(TweaksHelper.getDefaultTweaks(Layout.Card), page.getTweaks());
        assertEquals(FilterTheme.NO_THEME.filterSetting, page.getFilterSetting());
    }

    @Test
    public void editorReplacesSlicesByTypeAndLayoutResetsTweaks() {
        CoverPageEditor editor = new CoverPageEditor();
        CoverPage page = CoverPageAlchemist.createNewCoverPage(Layout.Cover);

        editor.updateSlice(page, heading("One", "", 0));
        // A second heading replaces the first instead of adding one, so the page keeps a single
        // slice of that type, carrying "Two".
        editor.updateSlice(page, heading("Two", "", 0));
        assertEquals(1, page.getSlices().size());
        assertEquals("Two", ((TextSliceContent) page.getSlices().get(0).sliceContent).text);
        assertEquals(page.getSlide().id, page.getSlices().get(0).slideId);

        TweaksHelper.setNavButtonTheme(NavButtonTheme.OUTLINE, page.getTweaks());
        // The outline button theme set just before is dropped: the page's button-style takes the
        // Jacket default.
        editor.updateLayout(page, Layout.Jacket);
        assertEquals(Layout.Jacket, page.getSlide().layout);
        assertEquals(TweaksHelper.getDefaultTweaks(Layout.Jacket).values.get("button-style"),
                page.getTweaks().values.get("button-style"));
    }

    @Test
    public void newImageClearsColourDataFilterAndScrimAndMakesTheGallery() {
        CoverPageEditor editor = new CoverPageEditor();
        CoverPage page = CoverPageAlchemist.createNewCoverPage(Layout.Cover);
        // Colour data and a red scrim are set first so the reset after the new image can be seen.
        page.setColorData(new ColorData("a", "b", "c", "d", "e", "f"));
        TweaksHelper.setScrim(page.getTweaks(), Color.RED);

        editor.setImageUri(page, Uri.parse("file:///photo.jpg"));

        assertNull(page.getColorData());
        assertEquals(TweaksHelper.DEFAULT_SCRIM, TweaksHelper.getScrimColor(page.getTweaks()));
        assertEquals(new FilterSetting(), page.getFilterSetting());
        // The new image also adds a gallery slice, which comes first in the list.
        assertFalse(page.getSlices().isEmpty());
        assertEquals(SliceType.GALLERY, page.getSlices().get(0).sliceType);
    }

    @Test
    public void tweakThemesAndScrimReadBackAsWritten() {
        Tweaks tweaks = TweaksHelper.getDefaultTweaks(Layout.Cover);
        // Each NavButtonTheme value is written and read back in turn.
        for (NavButtonTheme theme : NavButtonTheme.values()) {
            TweaksHelper.setNavButtonTheme(theme, tweaks);
            assertEquals(theme, TweaksHelper.getNavButtonTheme(tweaks));
        }
        int scrim = Color.argb(128, 10, 20, 30);
        TweaksHelper.setScrim(tweaks, scrim);
        // Only the low 24 bits are compared, so the alpha of 128 is not checked.
        assertEquals(scrim & 0xffffff, TweaksHelper.getScrimColor(tweaks) & 0xffffff);

        TweaksHelper.TweaksForRendering rendering = TweaksHelper.getTweaksForRendering(tweaks, Layout.Cover);
        // The minimal rendering tweaks for Cover include overlay-color but leave out
        // heading-color.
        assertTrue(rendering.minimalTweaks.has("overlay-color"));
        assertFalse(rendering.minimalTweaks.has("heading-color"));
    }

    @Test
    public void coverPageSurvivesJsonRoundTrip() throws Exception {
        CoverPage page = CoverPageAlchemist.createNewCoverPage(Layout.Portrait)
                .setSlices(Arrays.asList(heading("Hi", "s1", 5)));
        page.setImageUri(Uri.parse("file:///photo.jpg"));

        // The page goes to JSON, to text and back, so the round trip covers string parsing as
        // well.
        CoverPage back = CoverPageJsonJuggler.fromJson(new JSONObject(CoverPageJsonJuggler.toJson(page).toString()));

        assertEquals(page.getLocalId(), back.getLocalId());
        assertEquals(page.getImageUri(), back.getImageUri());
        assertEquals(page.getSlide().layout, back.getSlide().layout);
        assertEquals(page.getSlices(), back.getSlices());
        assertEquals(page.getTweaks(), back.getTweaks());
        assertEquals(page.getFilterSetting(), back.getFilterSetting());
    }

    @Test
    public void pullMergeKeepsLocalEditsAndTakesServerIds() {
        // The local heading has no id and update time 9, the server's has id srv-1 and time 1; the
        // two pages also differ in layout.
        CoverPage local = CoverPageAlchemist.createNewCoverPage(Layout.Cover)
                .setSlices(Arrays.asList(heading("Local text", "", 9)));
        CoverPage server = CoverPageAlchemist.createNewCoverPage(Layout.Trade)
                .setSlices(Arrays.asList(heading("Server text", "srv-1", 1)));
        server.setId("server-page");
        server.setWebsiteId("site-1");

        // With false the merge takes the server's page and slice ids but keeps the local text and
        // layout.
        CoverPage kept = CoverPageUtils.mergeCoverPage(server, local, false);
        assertEquals("server-page", kept.getId());
        assertEquals("srv-1", kept.getSlices().get(0).id);
        assertEquals("Local text", ((TextSliceContent) kept.getSlices().get(0).sliceContent).text);
        assertEquals(Layout.Cover, kept.getSlide().layout);

        // With true the layout follows the server, yet the local heading text still wins.
        CoverPage overwritten = CoverPageUtils.mergeCoverPage(server, local, true);
        assertEquals(Layout.Trade, overwritten.getSlide().layout);
        assertEquals("Local text", ((TextSliceContent) overwritten.getSlices().get(0).sliceContent).text);
    }
}
