/*
 * Sets up the home tab: a help button that asks MainActivity to open its help screen, and a camera
 * button and two gallery buttons that each add a new page to the shared fragment_pager and move to
 * tab 1. Those three check MainActivity's permission flag on every click and ask for permissions
 * instead when it is false. On resume, a shared image sends the user to tab 2.
 */
package ixtavik.dmxme.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixtavik.dmxme.R;
import ixtavik.dmxme.objects.MyButton;
import ixtavik.dmxme.ui.MainActivity;

public class MainFragment extends BaseFragment {
    private static final String tag = "MainFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        fragment_layout_id = R.layout.fragment_main;

        tab_index = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

        setLaunchHelpListener(fragment_view);
        setCaptureImageListener(fragment_view);
        // One method wires both gallery buttons; only the button id, the pager page type and the
        // detail type passed to bundleDetailsArguments differ.
        setOpenGalleryListener(fragment_view, R.id.gallery, "meme_gallery", "meme");
        setOpenGalleryListener(fragment_view, R.id.library, "workspace_gallery", "workspace");
        
        return fragment_view;
	}

	@Override
    public void onResume() {
        super.onResume();
        // Switch to workspace tab if image shared
        if (fragment_pager.image_shared) {
        	switchTab(2);
        }
    }
    
	// Sets the listener for the help button
    private void setLaunchHelpListener(View view) {
    	MyButton help = new MyButton(getActivity(), view, R.id.help);
    	// Each click handler casts getActivity to MainActivity, so the host activity must be a
    	// MainActivity.
    	help.setOnClickListener(new Runnable() {
			@Override
			public void run() {
				((MainActivity) getActivity()).launchHelpActivity();
			}
    	});
    }

    // Sets the listener for the camera button
    private void setCaptureImageListener(View view) {
    	MyButton capture = new MyButton(getActivity(), view, R.id.capture);
    	capture.setOnClickListener(new Runnable() {
    		public void run() {
    			// Check if app has permissions required
    			if (!((MainActivity) getActivity()).permissions_granted) {
        			((MainActivity) getActivity()).checkPermissions(null);
        		} else {
                    // notifyDataSetChanged follows addItem so the pager sees the added page before
                    // switchTab(1).
                    fragment_pager.addItem("camera", null);
                    fragment_pager.notifyDataSetChanged();
                    switchTab(1);
        		}
    		}
    	});
    }
    
    // Sets the listener for the gallery button
    private void setOpenGalleryListener(View view, int button_id, String type, String detail_type) {
        MyButton gallery = new MyButton(getActivity(), view, button_id);
        gallery.setOnClickListener(new Runnable() {
    		public void run() {
    			// Check if app has permissions required
    			if (!((MainActivity) getActivity()).permissions_granted) {
        			((MainActivity) getActivity()).checkPermissions(null);
        		} else {
                    Bundle args = bundleDetailsArguments(type, detail_type);
                    fragment_pager.addItem(type, args);
                    fragment_pager.notifyDataSetChanged();
                    switchTab(1);
        		}
    		}
    	});
    }
}
