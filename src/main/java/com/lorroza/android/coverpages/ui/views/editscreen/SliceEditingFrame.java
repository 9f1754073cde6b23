package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.Sliceomancer;
import com.lorroza.android.coverpages.business.TweaksHelper;
import com.lorroza.android.coverpages.db.SlideMetadataStore;
import com.lorroza.android.coverpages.db.SocialAccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Slide;
import com.lorroza.android.coverpages.db.model.slice.ActionButton;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.SliceTappedEvent;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.helpers.SnapshotStoreIdGenerator;
import com.lorroza.android.coverpages.ui.helpers.TextSliceHelper;
import com.lorroza.android.coverpages.ui.views.editscreen.panels.ControlPanel;
import com.lorroza.android.coverpages.ui.webview.SliceLocation;
import com.lorroza.android.coverpages.ui.webview.SlideMetadata;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an editor form for manipulating a single {@link com.lorroza.android.coverpages.db.model.slice.Slice}.  Also shows
 * a link editor for defining the links of action buttons.
 */
@SuppressWarnings("unchecked")
public class SliceEditingFrame extends FrameLayout {
    private static final Logger LOG = new Logger(SliceEditingFrame.class);

    /**
     * These collaborators are taken from the depots once, when the view is constructed, and are
     * never looked up again.
     */
    private final Bus bus = InternalDepot.get().bus;
    private final NetworkConnector networkConnector = InternalDepot.get().networkConnector;
    private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
    private final SlideMetadataStore slideMetadataStore = StoreDepot.get().slideMetadataStore;
    private final SocialAccountStore socialAccountStore = StoreDepot.get().socialAccountStore;

    private SliceEditor currentEditor;
    private ButtonLinkEditor linkEditor;
    private CoverPage currentCoverPage;

    public SliceEditingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering in the constructor lets the @Subscribe handlers below receive events as soon
        // as the view is inflated.
        bus.register(this);
        // Each cover page emitted by the store goes through update(), including null when there is
        // no current cover page.
        AttachedSubscriptions.hold(this, bus,
                () -> currentCoverPageManager.getStoreObservable().subscribe(this::update));
    }

    public SliceEditingFrame(Context context) {
        this(context, null);
    }

    final void update(CoverPage coverPage) {
        this.currentCoverPage = coverPage;
        // With no cover page, the shown editor is cleared and renderEditingFrame() adds nothing.
        if (coverPage == null) {
            reset();
        } else {
            // Only the buttons editor is refreshed, because its look comes from the cover page
            // tweaks. Other editors keep showing the state they were built with.
            if (currentEditor instanceof ButtonsSliceEditor) {
                ((ButtonsSliceEditor) currentEditor).setTheme(TweaksHelper.getNavButtonTheme(coverPage.getTweaks()));
                ((ButtonsSliceEditor) currentEditor).render();
            }
        }
    }

    @Subscribe
    public void on(ControlPanel.VideoButtonClickedEvent event) {
        // Video needs both a website and a live connection. If either is missing, only a toast is
        // shown and no slice event is posted.
        if (currentCoverPage.hasWebsite() && networkConnector.isConnected()) {
            Slice slice = getSlice(currentCoverPage, SliceType.VIDEO);
            bus.post(new SliceTappedEvent(slice));
        } else {
            ToastUtils.show(getContext(), "Network connection is required to add video content");
        }
    }

    @Subscribe
    public void on(ControlPanel.ButtonsButtonClickedEvent event) {
        Slice slice = getSlice(currentCoverPage, SliceType.ACTION);
        bus.post(new SliceTappedEvent(slice));
    }

    @Subscribe
    public void on(ControlPanel.SocialButtonClickedEvent event) {
        showSocialScreen();
    }

    private void showSocialScreen() {
        // Instead of a dedicated event type, a placeholder slice is posted to open the social icons editor.
        Slice pseudoSocialSlice = new Slice();
        pseudoSocialSlice.sliceType = SliceType.SOCIAL_ICONS;
        bus.post(new SliceTappedEvent(pseudoSocialSlice));
    }

    @Subscribe
    public void on(ControlPanel.TextButtonClickedEvent event) {
        // Prefers the layout's most prominent text slice, so the editor opens on the text the user
        // most likely wants to change.
        SliceType sliceType = TextSliceHelper.getMostProminentTextSlice(currentCoverPage.getSlide().layout);
        if (sliceType == null) {
            // No text slices were in the layout, so default to logo!
            sliceType = SliceType.LOGO;
        }
        Slice slice = getSlice(currentCoverPage, sliceType);
        bus.post(new SliceTappedEvent(slice));
    }

    /**
     * Return the slice of the given type
     *
     * First checks the {@link com.lorroza.android.coverpages.db.model.CoverPage}
     * then checks the {@link com.lorroza.android.coverpages.ui.webview.SlideMetadata}
     * then creates an empty one with the {@link com.lorroza.android.coverpages.business.Sliceomancer}
     *
     * @param sliceType The type of the slice to look up
     */
    private Slice getSlice(CoverPage coverPage, SliceType sliceType) {
        // The lookup order is cover page, then stored slide metadata, then a new empty slice. The
        // first slice whose type matches wins.
        Slice slice = Lists.find(coverPage.getSlices(), thisSlice -> thisSlice.sliceType == sliceType);
        if (slice != null) {
            LOG.debug("returning cover page slice: " + slice);
        } else {
            SlideMetadata slideMetaData = getSlideMetaData();
            if (slideMetaData != null) {
                SliceLocation sliceLocation = Lists.find(slideMetaData.sliceLocations,
                        loc -> loc.slice.sliceType == sliceType);
                if (sliceLocation != null) {
                    slice = sliceLocation.slice;
                    LOG.debug("returning slide metadata slice: " + slice);
                    // A metadata slice is returned as is. Its ids are corrected later in
                    // createEditor() if the cover page has a slice of that type.
                    return slice;
                }
            } else {
                LOG.debug("slide metadata is null");
            }
            Slide slide = currentCoverPage.getSlide();
            // Reached when the metadata is missing or has no slice of this type.
            slice = Sliceomancer.createEmptySlice(slide.id, slide.layout, sliceType);
            LOG.debug("returning new slice: " + slice);
        }
        return slice;
    }

    /**
     * Pull the {@link SlideMetadata} object stored for the current cover page's slide layout.
     *
     * @return A {@link SlideMetadata} object containing slice locations, or null if none is stored
     */
    private SlideMetadata getSlideMetaData() {
        int targetHeight = getResources().getDimensionPixelSize(R.dimen.pseudo_desktop_height);
        // The lookup key is built from the cover page, layout, social accounts and pixel height.
        // Any change in these inputs gives a different id, and then no metadata is found.
        String snapshotId = SnapshotStoreIdGenerator.generateId(currentCoverPage, currentCoverPage.getSlide().layout, socialAccountStore.getSocialAccountsForWebsite(currentCoverPage.getWebsiteId()), targetHeight);
        return slideMetadataStore.findBySnapshotId(snapshotId);
    }

    /**
     * Given the argument slice, displays a view allowing the user to edit its properties.
     *
     * @param slice The Slice to edit
     */
    public void render(Slice slice) {
        // Reset first so only one editor is attached and the previous editor releases its
        // references before the new one is built.
        reset();
        renderEditingFrame(slice);
    }

    private void reset() {
        if (currentEditor != null) {
            currentEditor.clearReferences();
            currentEditor = null;
        }
        removeAllViews();
    }

    private void renderEditingFrame(Slice slice) {
        if (currentCoverPage != null) {
            SliceEditor editor = createEditor(slice);
            // Every SliceEditor must also be a View, because it is added to this frame directly.
            addView((View) editor);
            currentEditor = editor;
        }
    }

    /**
     * Given the argument {@link Slice}, creates and returns a {@link SliceEditor}
     * with all of its state initialised.
     */
    private SliceEditor createEditor(Slice slice) {
        // Make sure the slice has the correct slideId and id.
        Slice currentSlice = Lists.find(currentCoverPage.getSlices(), thisSlice -> thisSlice.sliceType == slice.sliceType);
        // Copy slideId and id from the cover page's own slice of this type. Edits then target the
        // stored slice even when the tapped slice came from metadata or was newly created.
        if (currentSlice != null) {
            slice.slideId = currentSlice.slideId;
            slice.id = currentSlice.id;
        }

        SliceEditor editor;
        switch (slice.sliceType) {
            case ACTION: {
                ButtonsSliceEditor buttonsEditor = new ButtonsSliceEditor(getContext());
                editor = buttonsEditor;
                buttonsEditor.setTheme(TweaksHelper.getNavButtonTheme(currentCoverPage.getTweaks()));
                buttonsEditor.setData(slice);
                break;
            }
            case VIDEO: {
                VideoSliceEditor videoEditor = new VideoSliceEditor(getContext());
                videoEditor.setData(slice);
                editor = videoEditor;
                break;
            }
            case SOCIAL_ICONS: {
                SocialSliceEditor socialEditor = new SocialSliceEditor(getContext());
                // The social editor is built from the whole cover page, so the placeholder slice's
                // fields are never read.
                socialEditor.render(currentCoverPage);
                editor = socialEditor;
                break;
            }
            // All remaining types, including LOGO, use the plain text editor.
            default: {
                PlainTextSliceEditor newEditor = new PlainTextSliceEditor(getContext());
                newEditor.setData(getTextSlices(currentCoverPage), slice);
                editor = newEditor;
                break;
            }
        }
        return editor;
    }

    private List<Slice> getTextSlices(CoverPage coverPage) {
        List<Slice> slices = new ArrayList<>();
        // One slice per TEXT_SLICES type, in that order. Types the cover page lacks get metadata
        // or empty slices through getSlice().
        for (SliceType sliceType : TextEditPager.TEXT_SLICES) {
            slices.add(getSlice(coverPage, sliceType));
        }
        return slices;
    }

    /**
     * Shows the link editor over the current editor so a user can update a button's link.
     */
    @Subscribe
    public void on(ButtonLinkEditRequestEvent event) {
        // Add
        linkEditor = new ButtonLinkEditor(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        linkEditor.setLayoutParams(layoutParams);
        // The link editor starts transparent and fades in while the current editor fades out. Both
        // stay attached, stacked in this frame.
        linkEditor.setAlpha(0.0f);
        addView(linkEditor);

        // Animate
        View view = currentEditor.getView();
        view.animate().alpha(0).start();
        linkEditor.animate().alpha(1).start();

        // Clickable so touches on the overlay do not fall through to the editor underneath.
        linkEditor.setClickable(true);
        linkEditor.setButton(event.button);
        linkEditor.init();
    }

    @Subscribe
    public void on(ButtonLinkEditingFinishedEvent event) {
        ((ButtonsSliceEditor) currentEditor).updateButtonLink(event.button, event.url);
        View view = currentEditor.getView();
        view.animate().alpha(1).start();
        // The overlay is removed and nulled only after the fade ends. Until then, back() still
        // goes to the link editor.
        linkEditor.animate().alpha(0).withEndAction(() -> {
            linkEditor.release();
            removeView(linkEditor);
            linkEditor = null;
        }).start();
    }

    /**
     * Convenience method for checking whether or not this type of slice is supported.
     *
     * @param slice The slice to check
     * @return {@code true} if this type of Slice is supported
     */
    public static boolean isRenderable(Slice slice) {
        // The result depends only on the slice type.
        return (Constants.SUPPORTED_SLICES.contains(slice.sliceType));
    }

    /**
     * Passes focus to the current editor.
     */
    public void getFocus() {
        // Requires that an editor has already been rendered.
        currentEditor.getFocus();
    }

    /**
     * Passes a back press to the link editor if it is shown, otherwise to the current editor.
     */
    public void back() {
        // While the link overlay is shown, it takes back presses ahead of the editor beneath.
        if (linkEditor != null) {
            linkEditor.back();
        } else {
            currentEditor.back();
        }
    }

    /**
     * Requests the link editor for an action button.
     */
    public static class ButtonLinkEditRequestEvent {
        public final ActionButton button;

        public ButtonLinkEditRequestEvent(ActionButton button) {
            this.button = button;
        }
    }

    /**
     * Carries the new link of an action button once editing is finished.
     */
    public static class ButtonLinkEditingFinishedEvent {
        public final ActionButton button;
        public final String url;

        public ButtonLinkEditingFinishedEvent(ActionButton button, String url) {
            this.button = button;
            this.url = url;
        }
    }
}
