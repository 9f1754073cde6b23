/*
 * Shows a live camera preview inside a view group and turns a capture request into a saved gallery
 * image, driven mostly by events on a shared bus. A start event asks for camera permission, then
 * builds the SurfaceView and opens the camera; once the surface reports its size, a preview size
 * is chosen, rotation is set and the preview starts with autofocus. Layout scales and centres the
 * surface so it covers the view at the picture's aspect ratio. Capture autofocuses, takes a JPEG,
 * rotates it into a bitmap, inserts it into MediaStore and posts its URL, with takingPicture
 * blocking repeat captures until the image load finishes. Pause, stop, surface loss and camera
 * switching all release the camera through stopPreview.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.ui.uidepot.Toaster;
import com.lorroza.android.coverpages.ui.views.editscreen.panels.ControlPanel;
import com.lorroza.android.coverpages.util.CameraUtils;
import com.lorroza.android.coverpages.util.ImageUtils;
import com.lorroza.android.coverpages.util.PermissionUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class CapturePreview extends ViewGroup implements SurfaceHolder.Callback {

    private static final Logger LOG = new Logger(CapturePreview.class);

    /**
     * One shared bus carries every event this view posts and receives.
     */
    private static final Bus bus = InternalDepot.get().bus;
    private static final String FLASH_MODE_ON = "on";
    private static final String FLASH_MODE_AUTO = "auto";
    private static final String SCENE_MODE_AUTO = "auto";
    private static final String SCENE_MODE_HDR = "hdr";

    /**
     * With retryCount running from 0 to 20, autofocus is tried at most 21 times, 1000 ms apart,
     * before giving up.
     */
    private static final int RETRY_AUTOFOCUS = 1;
    private static final int AUTOFOCUS_RETRY_PERIOD = 1000;
    private static final int MAX_AUTOFOCUS_RETRIES = 20;

    /**
     * Matched against the request code in the permissions result event, to pick out the camera
     * request.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 219;


    private Camera camera;
    private SurfaceView surfaceView;

    /**
     * Toggled between 0 and 1 by the switch-camera event.
     */
    private int currentCameraId = 0;
    private SurfaceHolder holder;
    /**
     * Set when a capture starts and cleared when takePicture fails, autofocus gives up, or the
     * captured image has finished loading.
     */
    private boolean takingPicture;
    /**
     * Records whether the preview should be running; resume reopens the camera only while this is
     * set.
     */
    private boolean previewShowing;
    /**
     * Set once previewSize has been chosen and never reset, so initPreview runs only on the first
     * surface change with a camera open.
     */
    private boolean previewInitialized;

    /**
     * Rotation and facing are cached here by updateRotation because the picture callback needs
     * them to orient the bitmap.
     */
    private int cameraRotation;
    private boolean frontFacing;
    private Camera.Size previewSize;
    /**
     * Main-looper handler used for the delayed exit after a denied permission and for autofocus
     * retries.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long requestedPermissionTS;

    public static class ExitCapturePreviewEvent { }

    public CapturePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here lets the @Subscribe handlers below receive bus events from construction
        // onward.
        bus.register(this);
        AttachedSubscriptions.hold(this, bus);
    }

    private void initSurface() {
        // The surface is built lazily, on the first showCapturePreview, and its size then arrives
        // through surfaceChanged.
        surfaceView = new SurfaceView(getContext());
        addView(surfaceView);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    private void initPreview(Camera camera, final int viewWidth, final int viewHeight) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // Subscribers get the parameters before the size check, so they are posted even when
        // preview sizes are missing.
        bus.post(new CameraParamsEvent(camera.getParameters()));
        // A null list of supported sizes is treated as no live camera, and the preview is exited.
        if (previewSizes == null) {
            cameraUnsupported();
        } else {
            previewSize = CameraUtils.getOptimalPreviewSize(
                    fixPreviewSizes(previewSizes, viewWidth, viewHeight), viewWidth, viewHeight);
            previewInitialized = true;
            // Posted so the relayout runs after the current callback returns; onLayout then sizes
            // the surface from previewSize.
            post(() -> requestLayout());
        }
    }

    private void cameraUnsupported() {
        ToastUtils.show(getContext(),
                "Live camera is not supported on this device, please select an image from your gallery");
        bus.post(new ExitCapturePreviewEvent());
    }

    /**
     * Keeps sizes within 0.1 of the surface aspect ratio that also fit inside it. For a 1080x1920
     * surface (0.5625), 720x1280 passes, 1920x1080 (1.78) fails on ratio and 1440x2560 fails on
     * size; the result may be empty.
     */
    private List<Camera.Size> fixPreviewSizes(List<Camera.Size> previewSizes, final int viewWidth, final int viewHeight) {
        final double targetAspectRatio = viewWidth * 1.0d / viewHeight;
        final double aspectRatioTolerance = .1;
        return Lists.filter(previewSizes, size -> {
            final double previewAspectRatio = size.width * 1.0d / size.height;
            return Math.abs(targetAspectRatio - previewAspectRatio) < aspectRatioTolerance &&
                    size.width <= viewWidth && size.height <= viewHeight;
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses whatever size the parent's measure specs allow, since the content is positioned in
        // onLayout.
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LOG.debug("onLayout(changed=" + changed + ", l=" + l + ", t=" + t + ", r=" + r + ", b=" + b + ")");
        // Before the first showCapturePreview there is no surface, so nothing is laid out.
        if (surfaceView != null) {
            int viewWidth = r - l;
            int viewHeight = b - t;
            if (previewSize == null) {
                LOG.debug("previewSize not ready yet, laying out with viewWidth=" + viewWidth + ", viewHeight=" + viewHeight);
                // first layout is when we don't know what the preview size is yet,
                // so the view just takes up the whole size
                surfaceView.layout(0, 0, viewWidth, viewHeight);
                return;
            }
            // With the camera released the surface keeps its previous placement.
            if (camera == null) {
                return;
            }
            int previewWidth = previewSize.width;
            int previewHeight = previewSize.height;
            LOG.debug("viewWidth=" + viewWidth + ", viewHeight=" + viewHeight + ", previewWidth=" + previewWidth + ", previewHeight=" + previewHeight);

            // The box to cover is shaped by the picture size, so the framing on screen matches
            // what is captured.
            Camera.Size pictureSize = camera.getParameters().getPictureSize();
            final int pictureWidth = pictureSize.width;
            final int pictureHeight = pictureSize.height;
            float pictureAspectRatio = (pictureWidth * 1.0f) / pictureHeight;
            float previewAspectRatio = (previewWidth * 1.0f) / previewHeight;
            float viewAspectRatio = (viewWidth * 1.0f) / viewHeight;
            LOG.debug("previewAspectRatio=" + previewAspectRatio + ", viewAspectRatio=" + viewAspectRatio);
            int idealPreviewWidth;
            int idealPreviewHeight;
            // The box keeps the picture ratio while covering the view. A 1080x1920 view (0.5625)
            // with a 4:3 picture (1.333) takes the first branch: 1920 x 1.333 gives 2560 wide by
            // 1920 high.
            if (viewAspectRatio < pictureAspectRatio) {
                idealPreviewWidth = Math.round(viewHeight * pictureAspectRatio);
                idealPreviewHeight = viewHeight;
            } else {
                idealPreviewWidth = viewWidth;
                idealPreviewHeight = Math.round(viewWidth / pictureAspectRatio);
            }
            LOG.debug("idealPreviewWidth=" + idealPreviewWidth + ", idealPreviewHeight=" + idealPreviewHeight);
            int targetWidth;
            int targetHeight;

            // The box is then stretched to the preview's own ratio so frames are not distorted;
            // with a 4:3 preview the ratios are equal, the else branch runs and the target stays
            // 2560x1920.
            if (previewAspectRatio < pictureAspectRatio) {
                targetWidth = idealPreviewWidth;
                targetHeight = Math.round(idealPreviewWidth / previewAspectRatio);
            } else {
                targetWidth = Math.round(idealPreviewHeight * previewAspectRatio);
                targetHeight = idealPreviewHeight;
            }
            // The oversize is split evenly so the surface stays centred. With the numbers above,
            // targetX = -(2560 - 1080) / 2 = -740, and a negative offset crops both sides
            // equally.
            int targetX = -(targetWidth - viewWidth) / 2;
            int targetY = -(targetHeight - viewHeight) / 2;
            LOG.debug("targetWidth=" + targetWidth + ", targetHeight=" + targetHeight + ", targetX=" + targetX + ", targetY=" + targetY);
            // The offsets move the surface, while layout at (0,0) only sets its size to the
            // oversized target.
            surfaceView.setX(targetX);
            surfaceView.setY(targetY);
            surfaceView.layout(0, 0, targetWidth, targetHeight);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LOG.debug("Surface created");
    }

    /**
     * A failure is only logged, and the callers go on to start the preview anyway.
     */
    private void setPreviewDisplay(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                LOG.error("Error setting preview display");
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // previewShowing is left unchanged here, so resume can reopen the camera later.
        stopPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        LOG.debug("Surface changed");
        if (camera != null) {
            // The first surface change picks the preview size from the surface's own width and
            // height.
            if (!previewInitialized) {
                initPreview(camera, w, h);
            }
            setPreviewDisplay(holder);
            // The preview is stopped before updateCamera changes the preview size, as the Camera
            // API expects for size changes.
            camera.stopPreview();
            updateCamera();
            cameraStartPreview();
        }
    }

    @Subscribe
    public void on(ControlPanel.CameraStartEvent e) {
        requestCameraPermissionAndShowCapturePreview();
    }

    /**
     * The timestamp feeds the one-second minimum before exiting on a denied request. The callback
     * opens the preview directly when permission needs no dialog.
     */
    private void requestCameraPermissionAndShowCapturePreview() {
        requestedPermissionTS = System.currentTimeMillis();
        PermissionUtils.requestPermission(getContext(), Manifest.permission.CAMERA, REQUEST_CAMERA_PERMISSION,
                () -> showCapturePreview());
    }

    @Subscribe
    public void on(TheMainActivity.PermissionsResult pr) {
        if (pr.requestCode == REQUEST_CAMERA_PERMISSION) {
            int[] grantResults = pr.grantResults;
            LOG.debug("grantResults for camera permission: " + Arrays.toString(grantResults));
            // An empty result array, as on a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LOG.debug("camera permission granted");
                showCapturePreview();
            } else {
                LOG.debug("camera permission denied");
                if (PermissionUtils.userSaidDontAskAgain(getContext(), Manifest.permission.CAMERA)) {
                    bus.post(new Toaster.ToastEvent(R.string.permission_denied));
                }
                // Keeps the exit at least one second after the request: an answer after 300 ms
                // delays the exit by 700 ms, and one after 1500 ms gives a delay of 0.
                long delay = Math.max(0, 1000 - (System.currentTimeMillis() - requestedPermissionTS));
                handler.postDelayed(() -> bus.post(new ExitCapturePreviewEvent()), delay);
            }
        }
    }

    /* package */ void showCapturePreview() {
        // The surface is built only once and reused by later calls.
        if (surfaceView == null) {
            initSurface();
        }
        previewShowing = true;
        startPreview();
    }

    /**
     * Reopens the camera, reapplies the size and rotation if a size is known, and starts the
     * preview only once a surface size has been seen; otherwise surfaceChanged starts it.
     */
    private void startPreview() {
        LOG.debug("Start preview");
        try {
            if (camera != null) {
                stopPreview();
            }
            // Camera.open throws when the camera is unavailable; the catch below then releases the
            // camera and clears previewShowing.
            camera = Camera.open(currentCameraId);
            if (previewSize != null) {
                updateCamera();
            }
            if (previewInitialized) {
                setPreviewDisplay(holder);
                cameraStartPreview();
            }
        } catch (Exception e) {
            LOG.error("Error starting camera", e);
            stopPreview();
            previewShowing = false;
        }
    }

    private void cameraStartPreview() {
        camera.startPreview();
        // Autofocus runs only on devices that report the autofocus feature.
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            safeAutoFocus((b, camera1) -> LOG.debug("Autofocus success: " + b));
        }
    }

    // Call `camera.autoFocus(...)` but retry with some delay if `camera.autoFocus(...)` throws.
    private void safeAutoFocus(Camera.AutoFocusCallback callback) {
        safeAutoFocus(callback, 0);
    }

    /**
     * Each failed call schedules another attempt one period later and cancels any pending focus
     * first. Past the limit it clears takingPicture and shows a toast, whether the caller was a
     * capture or a preview start.
     */
    private void safeAutoFocus(Camera.AutoFocusCallback callback, int retryCount) {
        if (camera != null) {
            if ("mako".equals(Build.DEVICE)) {
                // Autofocus is skipped on mako and reported as successful.
                callback.onAutoFocus(true, camera);
            } else {
                if (retryCount > MAX_AUTOFOCUS_RETRIES) {
                    takingPicture = false;
                    bus.post(new Toaster.ToastEvent(getContext().getString(R.string.unable_to_autofocus)));
                } else {
                    try {
                        LOG.debug("autoFocus");
                        camera.autoFocus(callback);
                    } catch (RuntimeException e) {
                        handler.postDelayed(() -> {
                            LOG.debug("re-trying autoFocus");
                            // The camera may have been released while the retry was waiting; the
                            // outer null check then ends the retries.
                            if (camera != null) {
                                camera.cancelAutoFocus();
                            }
                            safeAutoFocus(callback, retryCount + 1);
                        }, AUTOFOCUS_RETRY_PERIOD);
                    }
                }
            }
        }
    }

    @Subscribe
    public void on(CameraOptionsPanel.SwitchCameraEvent e) {
        stopPreview();
        if (currentCameraId == 0) {
            currentCameraId = 1;
        } else {
            currentCameraId = 0;
        }
        try {
            camera = Camera.open(currentCameraId);
            bus.post(new CameraParamsEvent(camera.getParameters()));
            camera.setPreviewDisplay(holder);
            updateCamera();
            cameraStartPreview();
        } catch (Exception ex) {
            LOG.error("Error switching camera", ex);
        }
    }

    /**
     * The parameters are read before the rotation is set; updateAspectRatio writes them back with
     * the new preview size.
     */
    private void updateCamera() {
        Camera.Parameters parameters = camera.getParameters();
        updateRotation();
        updateAspectRatio(parameters);
    }

    private void updateRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCameraId, info);
        int rotationDeg = getRotationDegrees();
        LOG.debug("Camera rotation: " + rotationDeg + " degrees");

        // use the rotation to figure out the rotation & is facing front
        int theCameraRotation;
        // Front example: sensor 270 and display 90 give (270 + 90) % 360 = 0, then (360 - 0) % 360
        // = 0. Back example: sensor 90 and display 0 give (90 - 0 + 360) % 360 = 90.
        boolean isFrontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (isFrontFacing) {
            theCameraRotation = (info.orientation + rotationDeg) % 360;
            // Reversing the angle compensates for the mirrored front-camera preview.
            theCameraRotation = (360 - theCameraRotation) % 360;
        } else {
            theCameraRotation = (info.orientation - rotationDeg + 360) % 360;
        }
        LOG.debug("Result rotation: " + theCameraRotation + ", is front facing: " + isFrontFacing);
        cameraRotation = theCameraRotation;
        frontFacing = isFrontFacing;
        camera.setDisplayOrientation(cameraRotation);
    }

    private int getRotationDegrees() {
        // The context must be an Activity for this cast; an unexpected rotation value falls
        // through to 0 degrees.
        int rotation = ((Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        return degrees;
    }

    private void updateAspectRatio(Camera.Parameters parameters) {
        // Returns early until initPreview has chosen a size, so startPreview never sets a size
        // before then.
        if (!previewInitialized || previewSize == null) {
            return;
        }
        LOG.debug("setPreviewSize(" + previewSize.width + "," + previewSize.height + ")");
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // The relayout lets onLayout size the surface for the newly applied preview size.
        requestLayout();
        camera.setParameters(parameters);
    }

    @Subscribe
    public void on(CameraOptionsPanel.HDREvent e) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> sceneModes = parameters.getSupportedSceneModes();
            // Toggles between HDR and auto, but only when HDR is supported; otherwise nothing
            // happens.
            if (sceneModes != null && sceneModes.contains(SCENE_MODE_HDR)) {
                parameters.setSceneMode(SCENE_MODE_HDR.equals(parameters.getSceneMode()) ?
                        SCENE_MODE_AUTO : SCENE_MODE_HDR); // toggle hdr mode
                camera.setParameters(parameters);
            }
        }
    }

    @Subscribe
    public void on(CameraOptionsPanel.FlashChangeEvent e) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // A current mode of on switches to auto; any other mode, including off or null,
            // switches to on.
            String targetFlashMode = FLASH_MODE_ON.equals(parameters.getFlashMode()) ?
                    FLASH_MODE_AUTO : FLASH_MODE_ON; // toggle flash mode
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(targetFlashMode)) {
                parameters.setFlashMode(targetFlashMode);
                camera.setParameters(parameters);
            } else {
                ToastUtils.show(getContext(), "This camera doesn't support changing flash mode");
            }
        }
    }

    @Subscribe
    public void on(EditViewOrchestrator.CameraStopEvent e) {
        // Clearing the flag stops resume from reopening the camera after an explicit stop.
        previewShowing = false;
        stopPreview();
    }

    private void stopPreview() {
        LOG.debug("Stop preview. Releasing camera");
        if (camera == null) {
            return;
        }
        // After release the field is set to null, which is what other handlers check before using
        // the camera.
        camera.stopPreview();
        camera.release();
        handler.removeMessages(RETRY_AUTOFOCUS);
        camera = null;
    }

    @Subscribe
    public void capture(ControlPanel.CaptureButtonPressedEvent e) {
        // Ignores a press while a capture is running or when no camera is open.
        if (takingPicture || camera == null) {
            return;
        }

        try {
            takingPicture = true;
            if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
                // The picture is taken once focusing completes, whether or not focus succeeded;
                // the flag is only logged.
                safeAutoFocus((b, camera) -> {
                    Log.d("debug", "Success: " + b);
                    takePicture();
                });
            } else {
                takePicture();
            }

        } catch (Exception ex) {
            LOG.error("Error taking picture", ex);
            ToastUtils.show(getContext(), "There was an error capturing the photo");
        }
    }

    private void takePicture() {
        try {
            // The callback is passed as the JPEG callback, so it receives compressed image bytes.
            camera.takePicture(null, null, newPictureCallback());
        } catch (Exception ex) {
            takingPicture = false;
            LOG.error("Error taking picture", ex);
            ToastUtils.show(getContext(), "There was an error taking the picture, your camera may not be supported");
        }
    }

    private Camera.PictureCallback newPictureCallback() {
        return (data, thisCamera) -> {
            LOG.debug("cameraRotation: " + cameraRotation + ", frontFacing: " + frontFacing);
            // Rotation and mirroring come from the values cached by the last updateRotation.
            Bitmap bitmap = ImageUtils.getBitmap(data, Bitmap.Config.RGB_565, cameraRotation, frontFacing);

            //store the captured images
            ImageUtils.fixMediaDir();

            // insertImage returns the new item's URL as a string, or null if the insert fails;
            // either value is posted.
            String url = MediaStore.Images.Media.insertImage(
                    getContext().
                    getApplicationContext().
                    getContentResolver(), bitmap, "Image" + System.currentTimeMillis() + ".jpg", "Cover page capture");
            // Stopping the preview freezes the frame, but the camera stays open until a
            // CameraStopEvent.
            if (camera != null) {
                camera.stopPreview();
            }
            bus.post(new ImageCapturedEvent(url));
        };
    }

    @Subscribe
    public void on(CoverPageEditorView.ImageLoadDoneEvent e) {
        // This view also receives the CameraStopEvent it posts here, which releases the camera and
        // ends the capture cycle.
        if (takingPicture) {
            bus.post(new EditViewOrchestrator.CameraStopEvent());
            takingPicture = false;
        }
    }

    @Subscribe
    public void on(TheMainActivity.OnPauseEvent e) {
        pause();
    }

    /**
     * previewShowing is kept, so a later resume restarts the preview.
     */
    public void pause() {
        if (previewShowing) {
            LOG.debug("Pausing camera");
            stopPreview();
        }
    }

    /**
     * Reopens the camera only if the preview was showing before the pause.
     */
    public void resume() {
        if (previewShowing) {
            LOG.debug("Resuming camera");
            startPreview();
        }
    }

    /**
     * Carries the camera parameters to bus subscribers on preview setup and on camera switch.
     */
    public static class CameraParamsEvent {
        public final Camera.Parameters parameters;

        public CameraParamsEvent(Camera.Parameters parameters) {
            this.parameters = parameters;
        }
    }

    /**
     * Carries the MediaStore URL of the saved capture, which may be null.
     */
    public static class ImageCapturedEvent {
        public String url;

        public ImageCapturedEvent(String url) {
            this.url = url;
        }
    }

}
