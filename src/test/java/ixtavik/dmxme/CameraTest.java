/*
 * Drives the real MainActivity under Robolectric. Before each test, two cameras (back and front)
 * are registered and the camera permission is granted. openCamera builds the activity, taps
 * capture, and fires the preview's surface callbacks by hand. The JpegCamera shadow records each
 * opened camera so tests can inspect it, and answers takePicture at once with a generated JPEG.
 * Native graphics mode makes drawing, compression and decoding real, so the last test can read the
 * pixels on screen. Each test checks views, files and shadow state.
 */
package ixtavik.dmxme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import ixtavik.dmxme.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

/** The camera tab, through the app's start; the host's camera hands over a real JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Holds the camera from the latest open; it is static because open is static, and each
         * open overwrites it.
         */
        static Camera opened;

        @Implementation
        protected static Camera open(int camera_id) {
            // The base shadow still opens the camera and records the last opened id.
            return opened = ShadowCamera.open(camera_id);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A landscape photo, as a sensor takes it: red left half, blue right half
            Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            // x from 0 to 39 of 80 is the left half; the rest keeps the blue fill.
            for (int y = 0; y < 60; y++) for (int x = 0; x < 40; x++) photo.setPixel(x, y, Color.RED);
            ByteArrayOutputStream jpeg_data = new ByteArrayOutputStream();
            // At quality 95, JPEG keeps pure colours near 255 away from the seam, which the pixel
            // checks rely on.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg_data);
            // Called synchronously with the recorded camera, so the photo is saved and the
            // workspace is open before takePicture returns.
            jpeg.onPictureTaken(jpeg_data.toByteArray(), opened);
        }
    }

    private MainActivity activity;

    @Before
    public void addCameras() {
        // Each camera is registered under an id equal to its facing constant (back 0, front 1), so
        // the last opened id shows which side is open.
        for (int facing : new int[] { Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT }) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Granted before the activity starts, so onCreate sees the permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private ActivityController<MainActivity> openCamera() {
        // setup runs create, start, resume and visible, so home is laid out before the tap.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        tap(R.id.capture);
        // The host creates the preview's surface
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        // The fake holder only records callbacks; without this loop surfaceCreated never runs and
        // no preview starts.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return controller;
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Two seconds of main-looper time lets posted work and animations, which run at most 800
        // ms here, finish before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private ShadowCamera camera() {
        return shadowOf(JpegCamera.opened);
    }

    private int flashIcon() {
        // Compares the resource id that the flash button's drawable was made from, not its pixels.
        return shadowOf(((ImageButton) activity.findViewById(R.id.current_flash)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewFlipAndPauseRunTheRightCamera() {
        ActivityController<MainActivity> controller = openCamera();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera().isPreviewing());

        // Kept so that its release can be checked after a new camera replaces JpegCamera.opened.
        Camera back = JpegCamera.opened;
        tap(R.id.flip_cam);
        assertTrue(shadowOf(back).isReleased());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera().isPreviewing());

        Camera front = JpegCamera.opened;
        controller.pause();
        assertTrue(shadowOf(front).isReleased());
        controller.resume();
        // The current camera must be a new open, not the released front one; the surface still
        // counts as created because no destroy callback ran.
        assertTrue(JpegCamera.opened != front && !camera().isReleased());
    }

    @Test
    public void flashModeIsAppliedShownAndKeptAfterARestart() {
        openCamera();
        View flash_drawer = activity.findViewById(R.id.flash_drawer);
        assertEquals(View.GONE, flash_drawer.getVisibility());
        // The auto icon matches the auto mode that resumeCamera uses when no mode is saved.
        assertEquals(R.drawable.button_flash_auto, flashIcon());
        tap(R.id.current_flash);
        assertTrue(flash_drawer.isShown());

        tap(R.id.flash_red_eye);
        // "red-eye" is the Camera.Parameters string for the red-eye flash mode.
        assertEquals("red-eye", JpegCamera.opened.getParameters().getFlashMode());
        assertEquals(R.drawable.button_flash_red_eye, flashIcon());
        assertEquals(View.GONE, flash_drawer.getVisibility());

        // A second activity in the same test shares the saved preferences, so the reopened camera
        // reads red-eye from flash_mode.
        openCamera();
        assertEquals("red-eye", JpegCamera.opened.getParameters().getFlashMode());
        assertEquals(R.drawable.button_flash_red_eye, flashIcon());
    }

    @Test
    public void shutterSavesThePhotoAndOpensTheWorkspaceOnIt() {
        openCamera();
        // Flipping first makes this a front photo, so its name carries _front.
        tap(R.id.flip_cam);
        tap(R.id.shutter);

        File[] photos = new File(activity.getFilesDir(), "workspace_gallery").listFiles();
        // Only the shutter writes to workspace_gallery here, so the folder holds exactly one file.
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith("_front.jpg"));
        // The shutter's callback ran synchronously and switched the pager to tab 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        // Upright: the landscape photo is turned a quarter, its right half on top
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertTrue(shown.getHeight() > shown.getWidth());
        // A quarter and three quarters of the height fall midway in the top and bottom halves, far
        // from the seam; a 60 by 80 image would be sampled at (30, 20) and (30, 60).
        assertTrue(Color.blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 4)) > 200);
        assertTrue(Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 3 / 4)) > 200);
    }
}
