/*
 * ONE onCreate SETS UP WHAT EVERY DETAILS PAGE SHARES: THE FILE, SHARING, TOAST AND DATABASE
 * HELPERS, AND A GestureDetector WHOSE LISTENER REPORTS BACK TO THIS FRAGMENT. THE FLING AND
 * ANIMATION CALLBACKS ARE NOT DEFINED HERE, SO EACH SUBCLASS SUPPLIES THEM.
 */
package ixtavik.dmxme.ui.fragments.details;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;

import ixtavik.dmxme.helpers.FileManager;
import ixtavik.dmxme.helpers.SharingManager;
import ixtavik.dmxme.helpers.async.GestureListenerWrap;
import ixtavik.dmxme.helpers.async.interfaces.AnimatorListener;
import ixtavik.dmxme.helpers.async.interfaces.GestureListenerWrapListener;
import ixtavik.dmxme.helpers.db.DBAccessor;
import ixtavik.dmxme.tools.Torch;
import ixtavik.dmxme.ui.fragments.BaseFragment;

/**
 * BASE OF THE DETAILS TAB (TAB 2): READS THE IMAGE, ITS TEXT AND ITS GALLERY INDEX FROM THE
 * ARGUMENTS, AND HEARS ITS ANIMATIONS AND THE FLINGS ON ITS IMAGE.
 */
public abstract class DetailsFragment extends BaseFragment implements AnimatorListener, GestureListenerWrapListener {
	// VARIABLES
		protected String text;
		protected Bitmap bitmap;
		protected int item_index;
		
		protected FileManager file_manager;
		protected SharingManager sharing_manager;
		protected Torch torch;
		protected DBAccessor db_accessor;
		protected GestureListenerWrap gesture_listener;
		protected GestureDetector gesture_detector;
		
	// LIFECYCLE METHODS
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			tab_index = 2;
			
			file_manager = new FileManager(getActivity());
			sharing_manager = new SharingManager(this);
			torch = new Torch(getActivity());
			db_accessor = new DBAccessor(getActivity());
			db_accessor.setTorch(torch);
			gesture_listener = new GestureListenerWrap();
			gesture_listener.registerListener(this);
			// THE DETECTOR SEES NOTHING UNTIL TOUCH EVENTS ARE PASSED TO ITS onTouchEvent.
			gesture_detector = new GestureDetector(getActivity(), gesture_listener);
			
			if (getArguments() != null) {
				text = getArguments().getString("text");
				// THE FULL-SIZE IMAGE IS DECODED ONCE EACH TIME THE PAGE IS BUILT; A PATH THAT
				// CANNOT BE DECODED LEAVES bitmap NULL.
				bitmap = file_manager.loadBitmapFromFilePath(getArguments().getString("image_path"));
				// THE CAMERA'S BUNDLE HAS NO item_index, SO A FRESH PHOTO READS THE DEFAULT OF 0.
				item_index = getArguments().getInt("item_index");
			}
		}
		
	// GESTURE LISTENER METHODS
		@Override
		public void onDownDetected() {
			
		}
}
