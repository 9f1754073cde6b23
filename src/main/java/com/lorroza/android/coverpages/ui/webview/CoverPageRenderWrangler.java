/*
 * Builds the javascript: URL that drives the page-side app.render call for one cover page.
 * createRenderUrl copies the page's slices and appends a social slice made from the website's
 * social accounts. It serializes the slices and the slide to JSON. It then either fills the
 * gallery slice with a single item for the current image, or drops the gallery slice from both the
 * list and the JSON array. Font and tweak arguments come from TweaksHelper, and an optional prefix
 * sets scale and size first. The social account store is fetched lazily on first use and then
 * kept.
 */
package com.lorroza.android.coverpages.ui.webview;

import android.util.Log;

import com.lorroza.android.coverpages.business.Sliceomancer;
import com.lorroza.android.coverpages.business.TweaksHelper;
import com.lorroza.android.coverpages.business.json.GalleryItemJsonJuggler;
import com.lorroza.android.coverpages.business.json.SliceJsonJuggler;
import com.lorroza.android.coverpages.business.json.SlideJsonJuggler;
import com.lorroza.android.coverpages.db.SocialAccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.Slide;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.JsonUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.functional.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverPageRenderWrangler {

    /**
     * Null until the first getSocialAccountStore call, which fills and caches it.
     */
    private SocialAccountStore socialAccountStore;

    public String createRenderUrl(Layout layout, CoverPage coverPage, WebViewDimensions dimensions,
                                  boolean renderGallery) {
        // Stays empty when no dimensions are given, so the URL then holds only the app.render
        // call.
        String scaleAndSizeJs = "";
        if (dimensions != null) {
            scaleAndSizeJs = "app.setScale(" + dimensions.scale + ");app.setDimensions(" + dimensions.width + ", " + dimensions.height + ");";
        }

        List<Slice> slices = getSlicesWithSocialAndGallery(coverPage);
        JSONArray sliceArray = SliceJsonJuggler.manyToJson(slices);
        JSONObject slideArray = SlideJsonJuggler.toJson(coverPage.getSlide());
        if (renderGallery) {
            // The slices list and sliceArray are edited together because the gallery index is
            // looked up in the list and applied to the array, so both must keep the same order.
            modifySlicesToRenderGallery(slices, sliceArray, coverPage);
        } else {
            modifySlicesToRemoveGallery(slices, sliceArray);
        }

        TweaksHelper.TweaksForRendering tweaksForRendering = TweaksHelper.getTweaksForRendering(coverPage.getTweaks(), coverPage.getSlide().layout);

        // The slide and slice JSON are concatenated through their toString as object and array
        // literals, giving app.render(slide, slices, layoutId, tweaks, typekitFonts, googleFonts)
        // after any scale prefix.
        String renderJs = "javascript:" +
                scaleAndSizeJs +
                "app.render(" + slideArray + ", " + sliceArray + ", " + JsonUtils.escape(layout.identifier) + ", " + tweaksForRendering.minimalTweaks + ", " + tweaksForRendering.typekitFonts + ", " + tweaksForRendering.googlefonts + ");";
        Log.d("WebView", "app.render: " + renderJs);
        return renderJs;
    }

    private void modifySlicesToRenderGallery(List<Slice> slices, JSONArray sliceArray, CoverPage coverPage) {
        try {
            JSONObject galleryItem = GalleryItemJsonJuggler.createPseudoGalleryJson(
                    coverPage.getCurrentGalleryImageId(),
                    CoverPageUtils.getImageOrDemoUri(coverPage).toString());

            int targetSliceIndex = Lists.indexOf(slices, new Predicate<Slice>() {
                @Override
                public boolean apply(Slice slice) {
                    return slice.sliceType == SliceType.GALLERY;
                }
            });

            // Uses the list index on the JSON array; with no gallery slice the index is -1,
            // JSONArray.get throws, and the JSONException is rethrown as a RuntimeException below.
            JSONObject gallerySlice = (JSONObject) sliceArray.get(targetSliceIndex);

            JSONObject gallerySliceContent = (JSONObject) gallerySlice.get("content");

            // Replaces any existing content items with exactly one pseudo item built from the
            // current gallery image id and the page's image or demo URI.
            JSONArray contentItems = new JSONArray();
            contentItems.put(0, galleryItem);

            gallerySlice.put("isDemo", false);
            gallerySliceContent.put("contentItems", contentItems);
            gallerySliceContent.put("isEmpty", false);
            gallerySliceContent.put("contentCollection", true);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void modifySlicesToRemoveGallery(List<Slice> slices, JSONArray sliceArray) {
        int targetSlice = Lists.indexOf(slices, new Predicate<Slice>() {
            @Override
            public boolean apply(Slice slice) {
                return slice.sliceType == SliceType.GALLERY;
            }
        });

        // Pages without a gallery slice are left unchanged; removing the same index from both
        // containers keeps the remaining entries aligned.
        if (targetSlice != -1) {
            slices.remove(targetSlice);
            sliceArray.remove(targetSlice);
        }
    }

    private List<Slice> getSlicesWithSocialAndGallery(CoverPage coverPage) {
        Slide slide = coverPage.getSlide();
        // Copied so that appending the social slice and later removals don't touch the cover
        // page's own list.
        List<Slice> slices = new ArrayList<>(coverPage.getSlices());
        List<SocialAccount> socialAccounts = getSocialAccountStore().getSocialAccountsForWebsite(coverPage.getWebsiteId());
        // The social slice always goes last, after the page's stored slices.
        slices.add(Sliceomancer.createSocialSlice(slide.id, slide.layout, socialAccounts));
        return slices;
    }


    private SocialAccountStore getSocialAccountStore() {
        if (socialAccountStore == null) {
            socialAccountStore = StoreDepot.get().socialAccountStore;
        }
        return socialAccountStore;
    }
}
