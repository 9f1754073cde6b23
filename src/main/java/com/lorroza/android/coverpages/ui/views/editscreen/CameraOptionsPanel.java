/*
 * Sits over the camera preview as a row of option buttons, and talks to the camera side only
 * through the Otto bus. The constructor registers with the bus and posts RequestCameraParamsEvent.
 * Each CameraParamsEvent reply hides the buttons the device cannot support. Each toggle button
 * posts its own event and then flips a local boolean and its icon, so the icons reflect tap counts
 * rather than confirmed camera state. The overflow button opens and closes the button row, and its
 * animated background is only created once a CameraStartEvent arrives.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.components.OverflowDrawable;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.wnafee.vector.compat.ResourcesCompat;

import java.util.List;

/**
 * Holding view for all the controls around a CapturePreview view
 */
public class CameraOptionsPanel extends FrameLayout {
    private static final Logger LOG = new Logger(CameraOptionsPanel.class);

    /**
     * The container whose visibility the overflow button toggles; GONE means the options are
     * closed.
     */
    @InjectView(R.id.camera_buttons)
    protected View cameraButtons;

    @InjectView(R.id.button_overflow)
    protected ImageButton overflowButton;

    @InjectView(R.id.button_switch_camera)
    protected ImageButton switchCameraButton;

    @InjectView(R.id.button_grid)
    protected ImageButton gridButton;

    @InjectView(R.id.button_hdr)
    protected ImageButton hdrButton;

    @InjectView(R.id.button_flash)
    protected ImageButton flashButton;

    private final Bus bus;

    /**
     * Stays null until initAnimations runs on CameraStartEvent.
     */
    private OverflowDrawable overflowDrawable;

    /**
     * Starts false to match the camera_front icon set in the constructor, and flips on every
     * switch tap.
     */
    private boolean frontCameraActive;

    private boolean hdrActive;

    private boolean flashActive;

    private boolean gridActive;


    public CameraOptionsPanel(Context context) {
        this(context, null);
    }

    public CameraOptionsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        bus = InternalDepot.get().bus;

        // With attachToRoot true, inflate returns the root, so container is this panel itself.
        View container = LayoutInflater.from(context).inflate(R.layout.camera_options_buttons, this, true);
        ButterKnife.inject(this, container);

        // Registering before posting the request lets a CameraParamsEvent posted in reply reach
        // this panel.
        bus.register(this);
        AttachedSubscriptions.hold(this, bus);

        bus.post(new RequestCameraParamsEvent());

        setVectorDrawable(switchCameraButton, R.drawable.camera_front);
        setVectorDrawable(gridButton, R.drawable.camera_grid_on);
        setVectorDrawable(flashButton, R.drawable.camera_flash_auto);
        setVectorDrawable(hdrButton, R.drawable.camera_hdr_on);

        // Consumes touches that land on the panel itself, so taps between the buttons do not fall
        // through to views behind it.
        setOnTouchListener((v, event) -> true);
    }

    private void initAnimations() {
        overflowDrawable = new OverflowDrawable(getContext());
        VisualUtils.setBackgroundCompat(overflowButton, overflowDrawable);
    }

    /**
     * Flip the buttons to what the camera params allow
     *
     * @param evt
     *     event containing params
     */
    @Subscribe
    public void on(CapturePreview.CameraParamsEvent evt) {
        // Once hidden for a single-camera device, the switch button is never shown again here.
        if (Camera.getNumberOfCameras() < 2) {
            switchCameraButton.setVisibility(GONE);
        }

        Camera.Parameters params = evt.parameters;
        // With null parameters the HDR and flash buttons keep whatever visibility they already
        // had.
        if (params != null) {
            List<String> sceneModes = params.getSupportedSceneModes();
            List<String> flashModes = params.getSupportedFlashModes();

            if (sceneModes != null && sceneModes.contains(Camera.Parameters.SCENE_MODE_HDR)) {
                hdrButton.setVisibility(VISIBLE);
            } else {
                hdrButton.setVisibility(GONE);
            }

            // Both ON and AUTO must be supported; for example, a list holding only off and torch
            // hides the flash button.
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)
                && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                flashButton.setVisibility(VISIBLE);
            } else {
                flashButton.setVisibility(GONE);
            }
        }
    }

    @OnClick(R.id.button_overflow)
    protected void toggleOptionsVisible() {
        // Inverts the current state: if the row is GONE, true is passed and the row opens.
        toggleOptionsVisible(cameraButtons.getVisibility() == GONE);
    }

    /**
     * Shows or hides the camera buttons and swaps the overflow button between its
     * drawable background and a close icon.
     *
     * @param on
     *     true if turning on
     */
    public void toggleOptionsVisible(boolean on) {
        cameraButtons.setVisibility(on ? VISIBLE : GONE);

        // Open state shows a close icon with no background; closed state restores the overflow
        // drawable and clears the icon.
        if (on) {
            overflowButton.setBackground(null);
            overflowButton.setImageResource(R.drawable.close);
        } else {
            VisualUtils.setBackgroundCompat(overflowButton, overflowDrawable);
            overflowButton.setImageDrawable(null);
        }
    }

    @Subscribe
    public void on(EditViewOrchestrator.CameraStartEvent evt) {
        initAnimations();
    }

    @OnClick(R.id.button_switch_camera)
    public void switchCamera() {
        // The event is posted before the flag flips, and the icon then shows the camera a further
        // tap would switch to; the first tap sets the flag true and shows camera_rear.
        bus.post(new SwitchCameraEvent());
        frontCameraActive = !frontCameraActive;
        setVectorDrawable(switchCameraButton, frontCameraActive ? R.drawable.camera_rear : R.drawable.camera_front);
    }

    @OnClick(R.id.button_hdr)
    public void hdr() {
        bus.post(new HDREvent());
        hdrActive = !hdrActive;
        // When HDR is active the icon offers the off state, and otherwise the on state.
        setVectorDrawable(hdrButton, hdrActive ? R.drawable.camera_hdr_off : R.drawable.camera_hdr_on);
    }

    @OnClick(R.id.button_flash)
    public void flash() {
        bus.post(new FlashChangeEvent());
        flashActive = !flashActive;
        // Inactive shows camera_flash_auto, the same icon the constructor sets.
        setVectorDrawable(flashButton, flashActive ? R.drawable.camera_flash_off : R.drawable.camera_flash_auto);
    }

    @OnClick(R.id.button_grid)
    public void grid() {
        bus.post(new ToggleGridEvent());
        gridActive = !gridActive;
        setVectorDrawable(gridButton, gridActive ? R.drawable.camera_grid_off : R.drawable.camera_grid_on);
    }

    /**
     * Loads through the vector-compat ResourcesCompat so vector drawables resolve on the running
     * platform.
     */
    private void setVectorDrawable(ImageButton btn, int resId) {
        btn.setImageDrawable(ResourcesCompat.getDrawable(this.getContext(), resId));
    }

    /**
     * The event classes carry no data; subscribers react to the event type alone.
     */
    public static class FlashChangeEvent {
    }

    public static class SwitchCameraEvent {
    }

    public static class ToggleGridEvent {
    }

    public static class HDREvent {
    }

    public static class RequestCameraParamsEvent {
    }
}
