/*
 * Connects a ControlPanel to its inflated layout through ButterKnife's Injector contract. inject
 * looks up every view by id. It stores twenty of them in the panel's fields and attaches debounced
 * click listeners that call the panel's handler methods: twelve buttons are both stored and wired,
 * and twelve more are only wired. reset nulls the same twenty fields. It must run after inject and
 * only on a panel that was injected; it does not detach the listeners. An id that is added,
 * removed or renamed in the layout has to be changed here and in ControlPanel together.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class ControlPanel$$ViewInjector<T extends ControlPanel> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent. Its description
    // string is used only in that error message, so it should keep naming the field it fills.
    view = finder.findRequiredView(source, R.id.edit_list, "field 'editList'");
    // castView converts the found View to the field's declared type. A layout element of another
    // type fails here with a message built from the description, not later where the field is
    // used.
    target.editList = finder.castView(view, R.id.edit_list, "field 'editList'");
    view = finder.findRequiredView(source, R.id.panel_camera, "field 'cameraPanel'");
    // Plain View fields need no cast and are stored as found. The same applies to editPanel,
    // galleryPanel, stylePanel and captureButtonContainer.
    target.cameraPanel = view;
    view = finder.findRequiredView(source, R.id.panel_edit, "field 'editPanel'");
    target.editPanel = view;
    view = finder.findRequiredView(source, R.id.panel_gallery, "field 'galleryPanel'");
    target.galleryPanel = view;
    view = finder.findRequiredView(source, R.id.panel_filter, "field 'filterPanel'");
    // filterPanel and overlayPanel are cast to their declared field types, so the layout must hold
    // views of those types at these ids.
    target.filterPanel = finder.castView(view, R.id.panel_filter, "field 'filterPanel'");
    view = finder.findRequiredView(source, R.id.panel_overlay, "field 'overlayPanel'");
    target.overlayPanel = finder.castView(view, R.id.panel_overlay, "field 'overlayPanel'");
    view = finder.findRequiredView(source, R.id.panel_style, "field 'stylePanel'");
    target.stylePanel = view;
    view = finder.findRequiredView(source, R.id.capture_button_container,
        "field 'captureButtonContainer'");
    target.captureButtonContainer = view;
    // From here each id is both stored in a field and given a click handler; the description names
    // both, so a missing id reports both bindings.
    view = finder.findRequiredView(source, R.id.button_layout,
        "field 'layoutButton' and method 'onLayoutsButtonClicked'");
    target.layoutButton = view;
    // The anonymous listener holds the final target, so the click reaches the panel that was
    // injected. ButterKnife's debouncing ignores a click that arrives before the re-enable it
    // posts after the previous click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLayoutsButtonClicked();
      }
    });
    // The image, style, overlay, text and buttons entries follow the same pattern: store the view,
    // then route its clicks to the matching handler.
    view = finder.findRequiredView(source, R.id.button_image,
        "field 'imageButton' and method 'onImageButtonClicked'");
    target.imageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onImageButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_style,
        "field 'styleButton' and method 'onStyleButtonClicked'");
    target.styleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onStyleButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_overlay,
        "field 'overlayButton' and method 'onOverlayButtonClicked'");
    target.overlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onOverlayButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_text,
        "field 'textButton' and method 'onTextButtonClicked'");
    target.textButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTextButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_buttons,
        "field 'buttonsButton' and method 'onButtonsButtonClicked'");
    target.buttonsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onButtonsButtonClicked();
      }
    });
    // The billing, domain, social, publish, save and video entries also follow the store-then-wire
    // pattern.
    view = finder.findRequiredView(source, R.id.button_billing,
        "field 'billingButton' and method 'onBillingButtonClicked'");
    target.billingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBillingButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_domain,
        "field 'domainButton' and method 'onDomainButtonClicked'");
    target.domainButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDomainButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_social,
        "field 'socialButton' and method 'onSocialButtonClicked'");
    target.socialButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSocialButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_publish,
        "field 'publishButton' and method 'onPublishButtonClicked'");
    target.publishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPublishButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_save,
        "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSaveButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_video,
        "field 'videoButton' and method 'onVideoButtonClicked'");
    target.videoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onVideoButtonClicked();
      }
    });
    // From here on, views are only wired for clicks and never stored, so ControlPanel holds no
    // field for them and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.button_back_edit, "method 'onEditBackButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onEditBackButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_back_camera, "method 'onCameraBackButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCameraBackButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_back_overlay, "method 'onOverlayBackButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onOverlayBackButtonClicked();
      }
    });
    // The capture button's handler is capture, not an on…Clicked method, so a rename must change
    // this call.
    view = finder.findRequiredView(source, R.id.button_capture, "method 'capture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.capture();
      }
    });
    view = finder.findRequiredView(source, R.id.button_back_gallery, "method 'onGalleryBackButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGalleryBackButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_back_filter, "method 'onFilterBackButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFilterBackButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_back_style, "method 'onStyleBackButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onStyleBackButtonClicked();
      }
    });
    // The filter button is wired only, unlike the stored buttons above. ControlPanel cannot reach
    // it through a field.
    view = finder.findRequiredView(source, R.id.button_filter, "method 'onFilterButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFilterButtonClicked();
      }
    });
    // Share and preview are handled through click callbacks alone.
    view = finder.findRequiredView(source, R.id.button_share, "method 'onShareClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onShareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_preview, "method 'onPreviewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPreviewClicked();
      }
    });
    // The two gallery buttons lead to onCameraButtonClicked and onInternalGalleryButtonClicked.
    // Their ids suggest a gallery screen, but the handlers are not gallery methods.
    view = finder.findRequiredView(source, R.id.button_gallery_camera, "method 'onCameraButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCameraButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_gallery_gallery, "method 'onInternalGalleryButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onInternalGalleryButtonClicked();
      }
    });
  }

  @Override
  public void reset(T target) {
    target.editList = null;
    target.cameraPanel = null;
    target.editPanel = null;
    target.galleryPanel = null;
    target.filterPanel = null;
    target.overlayPanel = null;
    target.stylePanel = null;
    target.captureButtonContainer = null;
    target.layoutButton = null;
    target.imageButton = null;
    target.styleButton = null;
    target.overlayButton = null;
    target.textButton = null;
    target.buttonsButton = null;
    target.billingButton = null;
    target.domainButton = null;
    target.socialButton = null;
    target.publishButton = null;
    target.saveButton = null;
    target.videoButton = null;
  }
}
