/*
 * EVERY TAB RUNS THIS onCreate FIRST. IT TAKES THE SHARED FragmentPager FROM THE HOSTING
 * MainActivity, FINDS THE ACTIVITY'S ViewPager, AND BUILDS AN Animator SIZED TO THE DISPLAY.
 * SUBCLASSES CALL super.onCreate BEFORE SETTING THEIR OWN FIELDS, AND THEY CAN READ fragment_view
 * AFTER super.onCreateView RETURNS. switchTab AND bundleDetailsArguments ARE THE SHARED WAYS TO
 * MOVE BETWEEN TABS AND TO BUILD A GALLERY'S ARGUMENTS.
 */
package ixtavik.dmxme.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixtavik.dmxme.R;
import ixtavik.dmxme.helpers.FileManager;
import ixtavik.dmxme.helpers.async.Animator;
import ixtavik.dmxme.ui.FragmentPager;
import ixtavik.dmxme.ui.MainActivity;

/**
 * BASE OF THE PAGER'S TABS: A SUBCLASS SETS fragment_layout_id AND tab_index IN onCreate, AND
 * onCreateView INFLATES THE LAYOUT INTO fragment_view.
 */
public class BaseFragment extends Fragment {
	// VARIABLES
		protected int fragment_layout_id;
		protected int tab_index;
		public View fragment_view;
		public FragmentPager fragment_pager;
		protected Animator animator;
		private ViewPager pager;
		
	// LIFECYCLE METHODS
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// THE CAST REQUIRES MainActivity AS THE HOST.
			fragment_pager = ((MainActivity) getActivity()).fragment_pager;
			pager = getActivity().findViewById(R.id.pager);
			animator = new Animator(getDisplayWidth(), getDisplayHeight());
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// fragment_layout_id MUST BE SET BY THIS POINT, WHICH A SUBCLASS'S onCreate DOES.
			// attachToRoot IS FALSE BECAUSE THE PAGER ADDS THE RETURNED VIEW ITSELF.
			fragment_view = inflater.inflate(fragment_layout_id, container, false);
			return fragment_view;
		}
		
	// METHODS
		protected BaseFragment getThis() { return this; }
		
		/**
		 * RETURNS THE HOSTING ACTIVITY, OR NULL WHILE THE FRAGMENT IS DETACHED.
		 */
		public Context getContext() { return getActivity(); }
		
		public int getDisplayWidth() { return getResources().getDisplayMetrics().widthPixels; }
		
		public int getDisplayHeight() { return getResources().getDisplayMetrics().heightPixels; }
		
		/**
		 * THE PAGES ARE REBUILT FROM THEIR ARGUMENTS ONCE THE TAB IS CURRENT, SO THE NEW TAB STARTS
		 * AS THE VISIBLE PAGE; THIS PAGE TOO MAY BE REBUILT BY THEN.
		 */
		public void switchTab(int tab) {
			pager.setCurrentItem(tab);
			fragment_pager.notifyDataSetChanged();
		}
		
		// A GALLERY'S ARGUMENTS: THE DETAILS IT OPENS AND THE SAVED IMAGES OF ITS TYPE IT SHOWS
		protected Bundle bundleDetailsArguments(String type, String detail_type) {
			Bundle args = new Bundle();
			args.putString("detail_type", detail_type);
			// THE PATHS ARE READ NOW, NEWEST FIRST, SO FILES SAVED LATER SHOW UP ONLY IN A NEW
			// BUNDLE.
			args.putStringArrayList("saved_file_paths", new FileManager(getActivity()).getSavedFilePaths(type));
			return args;
		}
}
