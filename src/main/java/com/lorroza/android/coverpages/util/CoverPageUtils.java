/*
 * Checks whether a cover page can be rendered, picks a bundled demo image when a page has no image
 * of its own, and merges a server cover page and its slices into a local copy. `isUnsupported`
 * runs three checks in turn: layout, then slice contents, then a video background.
 * `mergeCoverPage` works in a fixed order. It copies the local page and takes the server IDs. It
 * merges the slices through `mergeSlices`, re-points every slice at the merged slide, and only
 * then, if asked, overwrites the visual data with the server's. The remaining static helpers
 * deduplicate slices by type, copy slice IDs between summaries and reset a video slice that has no
 * content item.
 */
package com.lorroza.android.coverpages.util;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.business.TweaksHelper;
import com.lorroza.android.coverpages.business.coverpagehelpers.CoverPageAlchemist;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.slice.ActionSliceContent;
import com.lorroza.android.coverpages.db.model.slice.GallerySliceContent;
import com.lorroza.android.coverpages.db.model.slice.LogoSliceContent;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.VideoSliceContent;
import com.lorroza.android.coverpages.external.model.SlideSummary;
import com.lorroza.android.coverpages.ui.helpers.SnapshotStoreIdGenerator;
import com.lorroza.android.coverpages.util.functional.Function;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.functional.Predicate;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoverPageUtils {
    private static final Logger LOG = new Logger(CoverPageUtils.class);

    /**
     * A null page gives null. If the page's image URI is empty, as `AndroidUtils.isEmptyUri`
     * judges it, the bundled demo file for the slide's layout is returned instead.
     */
    public static Uri getImageOrDemoUri(CoverPage coverPage) {
        if (coverPage == null) {
            return null;
        } else {
            Uri imageUri = coverPage.getImageUri();
            if (AndroidUtils.isEmptyUri(imageUri)) {
                imageUri = getDemoImage(coverPage);
            }
            return imageUri;
        }
    }

    /**
     * True in exactly the case where `getImageOrDemoUri` would swap in the demo image.
     */
    public static boolean isUsingDemoImage(@NonNull CoverPage coverPage) {
        Uri imageUri = coverPage.getImageUri();
        return AndroidUtils.isEmptyUri(imageUri);
    }

    /**
     * The demo is chosen only by the layout identifier, so the slide and its layout must be
     * non-null.
     */
    private static Uri getDemoImage(CoverPage coverPage) {
        String layoutId = coverPage.getSlide().layout.identifier;
        return getDemoUri(layoutId);
    }

    /** Demo image URI, suitable for File system access (not for Fresco). */
    @NonNull
    public static Uri getDemoUri(@NonNull String layoutId) {
        return Uri.parse("file:///android_asset/demo/" + layoutId + ".webp");
    }

    /** Demo image URI, suitable for Fresco Pipeline. */
    @NonNull
    public static Uri getFrescoDemoUri(@NonNull String layoutId) {
        return Uri.parse("asset:///demo/" + layoutId + ".webp");
    }


    /**
     * The first failed check logs and returns true, so later checks never run. A page with an
     * unsupported layout is never inspected for slices or video.
     */
    public static boolean isUnsupported(@NonNull CoverPage coverPage) {
        if (!supportsLayout(coverPage)) {
            LOG.debug("Cover page layout unsupported: " + coverPage.getSlide().layout.toString());
            return true;
        }

        if (!supportsSlices(coverPage)) {
            LOG.debug("Cover page slices unsupported: " + coverPage.getSlices().toString());
            return true;
        }

        if (hasVideoBackground(coverPage)) {
            LOG.debug("Cover page unsupported because of video background");
            return true;
        }

        return false;
    }

    private static boolean hasVideoBackground(CoverPage coverPage) {
        // Only the first gallery slice is inspected, and its content is cast to
        // `GallerySliceContent`.
        Slice gallerySlice = Lists.find(coverPage.getSlices(), (Predicate<Slice>) t -> t.sliceType == SliceType.GALLERY);
        if (gallerySlice != null) {
            GallerySliceContent sliceContent = (GallerySliceContent) gallerySlice.sliceContent;
            if (sliceContent.hasVideo) {
                return true;
            }
        }
        return false;
    }

    private static boolean supportsLayout(@NonNull CoverPage coverPage) {
        // Looks up the layout object itself in the set, so the match depends on that type's
        // equality.
        return Constants.SUPPORTED_LAYOUTS.contains(coverPage.getSlide().layout);
    }

    private static boolean supportsSlices(@NonNull CoverPage coverPage) {
        //noinspection SimplifiableIfStatement
        return Lists.all(coverPage.getSlices(), new Predicate<Slice>() {
            @Override
            public boolean apply(@NonNull Slice t) {
                // Gallery, logo and action slices are judged by their content alone and return
                // here, without consulting `SUPPORTED_SLICES`. Every other type falls through to
                // the set lookup below.
                switch (t.sliceType) {
                    case GALLERY:
                        GallerySliceContent sliceContent = (GallerySliceContent) t.sliceContent;
                        // A gallery is accepted only while its images are enabled.
                        return !sliceContent.disableImages;
                    case LOGO:
                        LogoSliceContent logoContent = (LogoSliceContent) t.sliceContent;
                        // A logo is accepted only when its content item ID is null or empty.
                        return TextUtils.isEmpty(logoContent.contentItemId);
                    case ACTION:
                        ActionSliceContent actionSliceContent = (ActionSliceContent) t.sliceContent;
                        // An action slice is accepted only when its current type is `BUTTONS`.
                        return actionSliceContent.currentType == SliceType.BUTTONS;
                    default:
                        break;
                }
                return Constants.SUPPORTED_SLICES.contains(t.sliceType);
            }
        });
    }


    /**
     * Merges a server cover page into a copy of the local one. When
     * |useServer| is set, the server's layout, tweaks, image and color data
     * replace the local ones.
     */
    public static CoverPage mergeCoverPage(CoverPage serverCoverPage,
                                           CoverPage localCopy,
                                           boolean useServer) {
        // Edits go into the object returned by `copy()`, which becomes the result. The page,
        // website, website-ID and URL fields come from the server, and the website flag is always
        // set to true.
        CoverPage mergedCopy = localCopy.copy();
        mergedCopy.setId(serverCoverPage.getId());
        mergedCopy.setWebsiteId(serverCoverPage.getWebsiteId());
        mergedCopy.setHasWebsite(true);
        if (serverCoverPage.getUrl() != null) {
            // The URL is replaced only when the server has one; otherwise the local URL stays.
            mergedCopy.setUrl(UrlUtils.cleanCoverPageUrl(serverCoverPage.getUrl()));
        }

        // Take the slide's ID from the server.
        mergedCopy.getSlide().id = serverCoverPage.getSlide().id;

        // Merge slices.
        mergedCopy.setSlices(mergeSlices(mergedCopy.getSlices(),
                                         serverCoverPage.getSlices(),
                                         useServer));

        // Point all slices at the merged slide.
        for (Slice slice : mergedCopy.getSlices()) {
            // This must run after `mergeSlices`, because that step can bring in server slices
            // carrying their own slide ID. This loop forces every slice onto the server slide ID
            // set above.
            slice.slideId =  mergedCopy.getSlide().id;
        }

        // With `useServer`, layout, tweaks, image URI and color data come from the server. The
        // filter is reset to a fresh `FilterSetting` rather than kept.
        if (useServer) {
            mergedCopy.getSlide().layout = serverCoverPage.getSlide().layout;
            mergedCopy.setTweaks(serverCoverPage.getTweaks().copy());
            mergedCopy.setImageUri(serverCoverPage.getImageUri());
            mergedCopy.setColorData(serverCoverPage.getColorData());
            mergedCopy.setFilterSetting(new FilterSetting());
        }
        return mergedCopy;
    }

    /**
     * Local slices are copied, then each is paired with the first server slice of the same type;
     * unmatched server slices are appended by ID at the end.
     */
    private static List<Slice> mergeSlices(List<Slice> localSlices,
                                           List<Slice> serverSlices,
                                           boolean useServer) {
        // First copy local slice instances.
        List<Slice> merged = Lists.map(localSlices, new Function<Slice, Slice>() {
            @Override
            public Slice apply(@NonNull Slice t) {
                return t.copy();
            }
        });

        // Go through each local slice instance that had a matching
        // server version, in reverse order.
        for (int i = merged.size() - 1; i >= 0; i--) {
            final Slice localSlice = merged.get(i);
            Slice serverSlice = Lists.find(serverSlices, new Predicate<Slice>() {
                @Override
                public boolean apply(@NonNull Slice t) {
                    return t.sliceType == localSlice.sliceType;
                }
            });
            if (serverSlice != null) {
                // Without `useServer`, the local content stays and only the IDs are taken. With
                // it, a server slice with a strictly larger `updatedOn` replaces the local one:
                // local 100 against server 150 swaps in the server copy, while local 150 against
                // server 150 keeps the local slice with server IDs.
                if (!useServer) {
                    // When we're not using the server's changes, then copy
                    // over its ID's.
                    localSlice.id = serverSlice.id;
                    localSlice.slideId = serverSlice.slideId;
                } else if (serverSlice.updatedOn > localSlice.updatedOn) {
                    merged.set(i, serverSlice.copy());
                } else {
                    localSlice.id = serverSlice.id;
                    localSlice.slideId = serverSlice.slideId;
                }

                // `localSlice` still refers to the slice from before any replacement. A gallery's
                // collection ID is taken from the server whether or not `useServer` is set.
                if (localSlice.sliceType == SliceType.GALLERY) {
                    ((GallerySliceContent) localSlice.sliceContent).contentCollectionId = ((GallerySliceContent) serverSlice.sliceContent).contentCollectionId;
                }
            }
        }

        // This pass matches by ID, not type. Any server slice whose ID is absent from the merged
        // list, such as a type with no local counterpart, is appended as a copy. Every merged
        // slice needs a non-null ID for `equals`.
        for (Slice serverSlice : serverSlices) {
            Slice localSlice = Lists.find(merged, new Predicate<Slice>() {
                @Override
                public boolean apply(@NonNull Slice t) {
                    return t.id.equals(serverSlice.id);
                }
            });
            if (localSlice == null) {
                merged.add(serverSlice.copy());
            }
        }

        return merged;
    }

    /**
     * Cheap way to check for the default layout: compares the snapshot ID
     * of this cover page with the one of a new default cover page.
     */
    public static boolean isDefaultRender(@NonNull CoverPage coverPage, int screenHeight) {
        // Any non-null image URI, even an empty one, or a non-zero scrim color rules out the
        // default at once, without building snapshot IDs.
        if (coverPage.getImageUri() != null || TweaksHelper.getScrimColor(coverPage.getTweaks()) != 0) {
            return false;
        }

        // Generate a snapshot ID for current coverPage...
        String currentId = SnapshotStoreIdGenerator.generateId(coverPage, coverPage.getSlide().layout, new ArrayList<>(), screenHeight);

        // ...and generate a snapshot ID for the default cover page instance.
        CoverPage defaultCoverPage = CoverPageAlchemist.createNewCoverPage(Constants.DEFAULT_LAYOUT);
        String defaultId = SnapshotStoreIdGenerator.generateId(defaultCoverPage, Constants.DEFAULT_LAYOUT, new ArrayList<>(), screenHeight);
        return currentId.equals(defaultId);
    }

    public static boolean isSupported(@NonNull CoverPage coverPage) {
        return !isUnsupported(coverPage);
    }

    /**
     * If the given list contains more than one slice of the same type,
     * this method will only keep one.
     * @param slices Slices to consider for deletion.
     */
    public static List<Slice> removeDuplicateSlices(List<Slice> slices) {
        // For each type, the first slice in input order is kept. The output follows the `HashSet`
        // iteration order, not the input order: [GALLERY a, LOGO b, GALLERY c] gives a and b in
        // unspecified order.
        Set<SliceType> uniqSliceTypes = new HashSet<>();
        for (Slice slice : slices) {
            uniqSliceTypes.add(slice.sliceType);
        }

        List<Slice> uniqSlices = new ArrayList<>();
        for (final SliceType sliceType : uniqSliceTypes) {
            uniqSlices.add(Lists.find(slices, new Predicate<Slice>() {
                @Override
                public boolean apply(@NonNull Slice t) {
                    return t.sliceType == sliceType;
                }
            }));
        }

        return uniqSlices;
    }

    /**
     * Copies the ID's of the request's slices onto the cached slices of
     * the same type.
     */
    public static void mergeSlideSummaries(SlideSummary cacheSlideSummary,
                                           SlideSummary requestSlideSummary) {
        // A null request leaves the cache untouched; the cache summary itself must be non-null.
        if (requestSlideSummary == null) {
            return;
        }

        // Each cached slice takes the ID of the first request slice of the same type; its slide ID
        // and content are left alone.
        for (Slice cacheSlice : cacheSlideSummary.slices) {
            final Slice finalCacheSlice = cacheSlice;
            Slice requestSlice = Lists.find(requestSlideSummary.slices, new Predicate<Slice>() {
                @Override
                public boolean apply(@NonNull Slice t) {
                    return t.sliceType == finalCacheSlice.sliceType;
                }
            });

            if (requestSlice != null) {
                cacheSlice.id = requestSlice.id;
            }
        }
    }

    /**
     * Only the first video slice is considered, and a null list is ignored.
     */
    public static void fixEmptyContentIds(final List<Slice> uniqSlices) {
        if (uniqSlices == null) {
            return;
        }

        // Reset the video slice's content when it has no content item ID.
        Slice videoSlice = Lists.find(uniqSlices, new Predicate<Slice>() {
            @Override
            public boolean apply(@NonNull Slice t) {
                return t.sliceType == SliceType.VIDEO;
            }
        });

        if (videoSlice != null) {
            VideoSliceContent slideContent = (VideoSliceContent) videoSlice.sliceContent;
            if (slideContent == null || TextUtils.isEmpty(slideContent.contentItemId)) {
                LOG.debug("Nullifying video slice contentItemId");
                // The whole content is replaced, so any other fields it held are dropped.
                videoSlice.sliceContent = new VideoSliceContent(null, null);
            }
        }
    }
}
