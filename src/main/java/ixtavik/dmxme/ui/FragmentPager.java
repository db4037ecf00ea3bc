/*
 * types AND args_list ARE PARALLEL LISTS WITH ONE ENTRY PER TAB IN PAGER ORDER, AND THE ADAPTER
 * METHODS READ THEM BY POSITION. addItem AND removeItems TRIM AND APPEND THESE LISTS, AND THE
 * CALLER THEN CALLS notifyDataSetChanged. BECAUSE getItemPosition ANSWERS POSITION_NONE, THE PAGER
 * THEN DROPS AND REBUILDS EVERY PAGE. updateArgs CHANGES A TAB'S BUNDLE IN PLACE, SO THE NEXT
 * REBUILD SEES THE NEW VALUES.
 */
package ixtavik.dmxme.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ixtavik.dmxme.ui.fragments.CameraFragment;
import ixtavik.dmxme.ui.fragments.GalleryFragment;
import ixtavik.dmxme.ui.fragments.MainFragment;
import ixtavik.dmxme.ui.fragments.details.MemeDetailsFragment;
import ixtavik.dmxme.ui.fragments.details.WorkspaceDetailsFragment;

import java.util.ArrayList;

/**
 * THE PAGER'S TABS BY TYPE: home ON TAB 0; camera, meme_gallery OR workspace_gallery ON TAB 1;
 * meme OR workspace ON TAB 2. EACH TAB KEEPS ITS ARGUMENTS HERE, AND EVERY PAGE IS REBUILT FROM
 * THEM WHEN THE DATA SET CHANGES.
 */
public class FragmentPager extends FragmentStatePagerAdapter {
	// VARIABLES
		public boolean image_shared, sharing_same_meme;
		private ArrayList<String> types = new ArrayList<String>();
		private ArrayList<Bundle> args_list = new ArrayList<Bundle>();
		
	// CONSTRUCTOR
		public FragmentPager(FragmentManager fragment_manager) {
			super(fragment_manager);
			// home FILLS TAB 0 AND HAS NULL ARGUMENTS.
			addItem("home", null);
		}
		
	// METHODS
		// A NEW ITEM TAKES ITS TYPE'S TAB AND CLOSES THE TABS AFTER IT
		public void addItem(String type, Bundle args) {
			// WITH [home, camera, workspace] OPEN, addItem("meme_gallery") GETS TAB 1, DROPS
			// camera AND workspace, AND LEAVES [home, meme_gallery]. THE ITEM IS APPENDED, SO IT
			// LANDS ON ITS OWN TAB ONLY WHEN ALL THE TABS BEFORE IT ARE OPEN.
			int tab_index = type.equals("home") ? 0 : (type.equals("meme") || type.equals("workspace")) ? 2 : 1;
			removeItems(tab_index);
			types.add(type);
			args_list.add(args);
		}
		
		public void removeItems(int tab_index) {
			// KEEPS REMOVING AT THE SAME INDEX UNTIL THE LISTS HOLD tab_index ENTRIES; AN INDEX
			// PAST THE END REMOVES NOTHING.
			while (types.size() > tab_index) {
				types.remove(tab_index);
				args_list.remove(tab_index);
			}
		}
		
		public Bundle getArgs(String type) {
			// THE TYPE MUST BE OPEN: OTHERWISE indexOf GIVES -1 AND get(-1) THROWS.
			return args_list.get(types.indexOf(type));
		}
		
		public void updateArgs(String type, String key, int value) {
			getArgs(type).putInt(key, value);
		}
		
		public void updateArgs(String type, String quote_line_1, String quote_line_2, boolean meme_created) {
			Bundle args = getArgs(type);
			args.putString("quote_line_1", quote_line_1);
			args.putString("quote_line_2", quote_line_2);
			args.putBoolean("meme_created", meme_created);
		}
		
	// ADAPTER METHODS
		@Override
		public Fragment getItem(int position) {
			switch (types.get(position)) {
				case "home": return new MainFragment();
				case "camera": return new CameraFragment();
				case "meme": return MemeDetailsFragment.newInstance(args_list.get(position));
				case "workspace": return WorkspaceDetailsFragment.newInstance(args_list.get(position));
				default: return GalleryFragment.newInstance(args_list.get(position));
			}
		}
		
		@Override
		public int getCount() {
			return types.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE FOR EVERY PAGE MAKES notifyDataSetChanged RECREATE THEM ALL THROUGH
			// getItem.
			return POSITION_NONE;
		}
}
