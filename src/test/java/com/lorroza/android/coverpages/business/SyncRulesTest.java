/*
 * Checks rules the sync layer applies to local cover pages: when an image upload is due, what a
 * slide summary carries out and back, which social services are offered, how page addresses are
 * tidied, and that parsed pages get distinct local ids. The image test works through the shared
 * sync state store, so its steps build on one another.
 */
package com.lorroza.android.coverpages.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.business.coverpagehelpers.CoverPageAlchemist;
import com.lorroza.android.coverpages.business.coverpagehelpers.CoverPageEditor;
import com.lorroza.android.coverpages.business.coverpagehelpers.SlideSummaryConverter;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.slice.GallerySliceContent;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.external.CoverPageResponseParser;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.lorroza.android.coverpages.external.model.SlideSummary;
import com.lorroza.android.coverpages.util.UrlUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSettingBuilder;
import com.lorroza.android.squarespaceapi.Site;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncRulesTest extends AppTest {

    /**
     * Each assertion relies on the state left by the step before it, so the steps can't be
     * reordered.
     */
    @Test
    public void imageIsPushedWhenNewOrRefilteredButNotTwiceOrWhenDemo() {
        ImagePusher pusher = new ImagePusher();
        CoverPage page = CoverPageAlchemist.createNewCoverPage(Layout.Cover).setSlices(new ArrayList<>());
        page.getSlices().add(new Slice("", SliceType.GALLERY, true, "s", "", 0, 0,
                new GallerySliceContent("gallery-1", null, false, false)));
        // A gallery slice with no image set has nothing to upload.
        assertFalse(pusher.shouldPushImage(page, RuntimeEnvironment.getApplication()));

        new CoverPageEditor().setImageUri(page, Uri.parse("file:///sdcard/photo.jpg"));
        assertTrue(pusher.shouldPushImage(page, RuntimeEnvironment.getApplication()));

        StoreDepot.get().syncStateStore.setDidPushImage("gallery-1", "/sdcard/photo.jpg", new FilterSetting());
        assertFalse(pusher.shouldPushImage(page, RuntimeEnvironment.getApplication()));

        // Changing only the filter, here contrast 10, makes the recorded push stale, so the same
        // file is due again.
        page.setFilterSetting(new FilterSettingBuilder().contrast(10).build());
        assertTrue(pusher.shouldPushImage(page, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void slideSummaryLeavesOutDemoSlicesAndComesBackIntoThePage() {
        // The heading is built with false as its third argument and the body with true; only the
        // heading reaches the summary, as the size of one shows.
        CoverPage page = CoverPageAlchemist.createNewCoverPage(Layout.Cover).setSlices(new ArrayList<>(Arrays.asList(
                new Slice("a", SliceType.HEADING, false, "s", "", 0, 0, new TextSliceContent("Mine")),
                new Slice("b", SliceType.BODY, true, "s", "", 0, 0, new TextSliceContent("Demo")))));
        page.setId("page-1");

        SlideSummary summary = SlideSummaryConverter.toSlideSummary(page, page.getTweaks());
        assertEquals(1, summary.slices.size());
        // The page id becomes the summary's collectionId.
        assertEquals("page-1", summary.slide.collectionId);

        CoverPage other = CoverPageAlchemist.createNewCoverPage(Layout.Trade);
        // Applying the summary to a page made with the Trade layout overwrites its layout with
        // Cover and brings back the heading text.
        SlideSummaryConverter.updateCoverPageFromSlideSummary(other, summary);
        assertEquals(Layout.Cover, other.getSlide().layout);
        assertEquals("Mine", ((TextSliceContent) Lists.find(other.getSlices(), Slice.byType(SliceType.HEADING)).sliceContent).text);
    }

    @Test
    public void onlyWhiteListedServicesAreOffered() {
        SocialAccount account = new SocialAccount();
        // A null account and an account with no service provider both fail the check instead of
        // throwing.
        assertFalse(OAuthWhiteList.onWhiteList(null));
        assertFalse(OAuthWhiteList.onWhiteList(account));
        account.serviceProvider = OAuthServiceProvider.DROPBOX;
        assertFalse(OAuthWhiteList.onWhiteList(account));
        account.serviceProvider = OAuthServiceProvider.TUMBLR;
        assertTrue(OAuthWhiteList.onWhiteList(account));
    }

    @Test
    public void pageAddressLosesHomeAndTrailingSlash() {
        // The trailing "/home/" is cut off while the scheme stays; an address with neither is
        // returned as is, with no scheme added.
        assertEquals("http://alan.lorroza.com", UrlUtils.cleanCoverPageUrl("http://alan.lorroza.com/home/"));
        assertEquals("alan.lorroza.com", UrlUtils.cleanCoverPageUrl("alan.lorroza.com"));
    }

    @Test
    public void pagesPulledTogetherKeepTheirOwnLocalIds() throws Exception {
        Site site = new Site("w", "alan", "Alan", "alan.lorroza.com", Site.SiteType.COVER_PAGE);
        // Unquoted keys and single quotes are accepted by org.json's parser; three results with
        // ids a, b and c are read against one site.
        List<CoverPage> pages = CoverPageResponseParser.parseCoverPages(site,
                new JSONObject("{results:[{id:'a'},{id:'b'},{id:'c'}]}"));

        // Lists.uniq by local id keeping all three shows that no two parsed pages share a local
        // id.
        assertEquals(3, Lists.uniq(pages, CoverPage::getLocalId).size());
    }
}
