package ixtavik.dmxme.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import ixtavik.dmxme.R;
import ixtavik.dmxme.helpers.CameraHelper;
import ixtavik.dmxme.helpers.async.interfaces.AnimatorListener;

/**
 * Camera screen on pager tab 1. It registers itself with the animator before every drawer
 * animation, but its finish callback does nothing.
 */
public class CameraFragment extends BaseFragment implements AnimatorListener {
    // Helpers
    private CameraHelper camera_helper;

    // Ui fields
    private LinearLayout flash_drawer;

    // Media type constants
    public static final int MEDIA_TYPE_IMAGE = 1;

    // Lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, which always runs before onCreateView in the fragment lifecycle.
        fragment_layout_id = R.layout.fragment_camera;

        tab_index = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Created on every onCreateView. onPause and onResume use it, and they only run after the
        // view exists.
        camera_helper = new CameraHelper(this);

        // Flip camera feature
        ImageButton flip_cam = fragment_view.findViewById(R.id.flip_cam);
        flip_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera_helper.flipCamera();
            }
        });

        // Capture image feature
        ImageButton shutter = fragment_view.findViewById(R.id.shutter);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera_helper.takePicture();
            }
        });

        // Attach animation listeners
        setFlashDrawerAnimations();

        // Flash options
        setFlashActions();

        return fragment_view;
    }

    @Override
    protected CameraFragment getThis() {
        return this;
    }

    // Ui methods

    // Attach onClick listeners to buttons that trigger animations
    private void setFlashDrawerAnimations() {
        // flash button
        ImageButton current_flash = fragment_view.findViewById(R.id.current_flash);

        // These control flash animations
        flash_drawer = fragment_view.findViewById(R.id.flash_drawer);

        // Retrieve last flash setting
        SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Restores the icon of the last chosen flash mode by its resource name, which outlasts an
        // update that renumbers resource ids. Before any choice has been saved, the auto icon is shown.
        current_flash.setImageResource(getResources().getIdentifier(shared_preferences.getString("flash_button_image_name", "button_flash_auto"), "drawable", getActivity().getPackageName()));

        // Animation listener
        current_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden drawer expands and a shown one collapses, both over 1000 ms.
                if (!flash_drawer.isShown()) {
                    animator.registerListener(getThis());
                    animator.setAnimation(flash_drawer, "expand_horizontal");
                    animator.animate(flash_drawer);
                    animator.expand("horizontal", flash_drawer, 1000);
                } else if (flash_drawer.isShown()) {
                    animator.registerListener(getThis());
                    animator.setAnimation(flash_drawer, "collapse_horizontal");
                    animator.animate(flash_drawer);
                    animator.collapse("horizontal", flash_drawer, 1000);
                }
            }
        });
    }

    // Attach onClick listeners to buttons that change the flash settings
    private void setFlashActions() {
        // Flash buttons
        ImageButton flash_on = fragment_view.findViewById(R.id.flash_on);
        ImageButton flash_off = fragment_view.findViewById(R.id.flash_off);
        ImageButton flash_auto = fragment_view.findViewById(R.id.flash_auto);
        ImageButton flash_red_eye = fragment_view.findViewById(R.id.flash_red_eye);
        ImageButton flashlight = fragment_view.findViewById(R.id.flashlight);

        // Set listeners
        setFlashListener(flash_on, R.drawable.button_flash_on, "on");
        setFlashListener(flash_off, R.drawable.button_flash_off, "off");
        setFlashListener(flash_auto, R.drawable.button_flash_auto, "auto");
        setFlashListener(flash_red_eye, R.drawable.button_flash_red_eye, "red-eye");
        setFlashListener(flashlight, R.drawable.button_flashlight, "torch");
    }

    /**
     * Each flash button updates the icon and the camera mode, saves both, then closes the drawer.
     */
    private void setFlashListener(ImageButton button, int button_image_resource, String flash_mode) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View flash_button) {
                // Update flash button image
                ImageButton current_flash = fragment_view.findViewById(R.id.current_flash);
                current_flash.setImageResource(button_image_resource);

                // Set flash mode for camera
                camera_helper.setCameraFlashMode(flash_mode);

                // Commit flash settings to local storage
                SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Mode and icon are saved under separate keys, each with its own synchronous
                // commit. The stored mode strings are "on", "off", "auto", "red-eye" and "torch".
                shared_preferences.edit().putString("flash_mode", flash_mode).commit();
                // This stored resource name is what setFlashDrawerAnimations reads back to restore
                // the icon.
                shared_preferences.edit().putString("flash_button_image_name", getResources().getResourceEntryName(button_image_resource)).commit();

                // Push flash drawer out of view
                animator.registerListener(getThis());
                // Always collapses, without checking isShown, because the drawer is open whenever
                // one of its buttons is clicked.
                animator.setAnimation(flash_drawer, "collapse_horizontal");
                animator.animate(flash_drawer);
                animator.collapse("horizontal", flash_drawer, 1000);
            }
        });
    }

    // Callbacks

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the camera together with the fragment; onResume resumes it.
        camera_helper.pauseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();

        camera_helper.resumeCamera();
    }

    /**
     * Nothing has to happen once an animation ends.
     */
    @Override
    public void onAnimationFinished(String animation_type) {

    }
}
