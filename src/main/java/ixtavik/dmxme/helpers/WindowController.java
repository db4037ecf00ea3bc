/*
 * INFLATES A LAYOUT AND ADDS IT TO A CONTAINER FOUND IN A GIVEN PARENT VIEW, USING AN INFLATER
 * BUILT FROM THE PAGER'S CONTEXT.
 */
package ixtavik.dmxme.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixtavik.dmxme.ui.fragments.details.WorkspaceDetailsFragment;

/**
 * ADDS LAYOUTS OVER THE WORKSPACE, INFLATED STRAIGHT INTO A CONTAINER OF THE PAGE.
 */
public class WindowController {
	// VARIABLES
		private LayoutInflater layout_inflater;
		
	// CONSTRUCTOR
		public WindowController(View pager, WorkspaceDetailsFragment fragment) {
			this.layout_inflater = LayoutInflater.from(pager.getContext());
		}
		
	// METHODS
		public View addLayout(int layout_id, int container_id, View parent) {
			ViewGroup container = parent.findViewById(container_id);
			// WITH attachToRoot FALSE THE CONTAINER STILL SUPPLIES THE LAYOUT PARAMS. addView THEN
			// ATTACHES THE VIEW, SO THE INFLATED ROOT IS RETURNED RATHER THAN THE CONTAINER.
			View layout = layout_inflater.inflate(layout_id, container, false);
			container.addView(layout);
			return layout;
		}
}
