/*
 * Wires the workspace controls for a WorkspaceDetailsFragment: the font drawer, text size, share,
 * list and rotate buttons. Each handler forwards to the fragment, through createMeme, setTextSize,
 * rotateWorkspaceImage or the fling callbacks. All animations go through the one Animator passed
 * in, with the fragment registered as its listener before each run. The chosen font is stored in
 * the default SharedPreferences under "font_file_path" and "font_button_image_resource", and
 * setUpFontDrawer reads both back to restore the last choice. setUpActionButtons calls
 * setUpFontDrawer first, which assigns font_drawer before any font button can try to collapse it.
 */
package ixtavik.dmxme.helpers;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import ixtavik.dmxme.R;
import ixtavik.dmxme.helpers.async.Animator;
import ixtavik.dmxme.ui.fragments.details.WorkspaceDetailsFragment;

public class Workspace {
	// VARIABLES
		private Animator animator;
		private LinearLayout font_drawer;
		private View fragment_view;
		private WorkspaceDetailsFragment fragment;
	
	// CONSTRUCTOR
		public Workspace(WorkspaceDetailsFragment fragment, View fragment_view, Animator animator) {
			this.fragment = fragment;
			this.fragment_view = fragment_view;
			this.animator = animator;
		}
	
	// METHODS
		public void setUpFontDrawer() {
			ImageButton current_font = fragment_view.findViewById(R.id.current_font); current_font.setVisibility(View.VISIBLE);
			font_drawer = fragment_view.findViewById(R.id.font_drawer);
			
			SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
			// With nothing saved, the button shows the Impact image. This matches the
			// "fonts/impact.ttf" default below, so the button and the font agree on first use.
			current_font.setImageResource(shared_preferences.getInt("font_button_image_resource", R.drawable.button_impact));
			
			// GET PREVIOUSLY CHOSEN FONT
			String font_file_path = shared_preferences.getString("font_file_path", "fonts/impact.ttf");
			// Loads the font file from the app's assets by the saved path and hands the Typeface
			// to the fragment.
			Typeface font = Typeface.createFromAsset(fragment.getActivity().getAssets(), font_file_path);
			fragment.setMemeFont(font);
			
			current_font.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// FONT DRAWER IS NOT SHOWN
					if (!font_drawer.isShown()) {
						// EXPAND FONT DRAWER
						animator.registerListener(fragment);
						animator.setAnimation(font_drawer, "expand_horizontal");
						animator.animate(font_drawer);
						// The expand and collapse calls take an axis, the view and 1000, and run
						// alongside the named animation started just above.
						animator.expand("horizontal", font_drawer, 1000);
					}
					else if (font_drawer.isShown()) {
						// COLLAPSE FONT DRAWER
						animator.registerListener(fragment);
						animator.setAnimation(font_drawer, "collapse_horizontal");
						animator.animate(font_drawer);
						animator.collapse("horizontal", font_drawer, 1000);
					}
				}
			});
			
			setFontActions();
		}
		/**
		 * Links each of the eight font buttons to its own button image and font asset path. Each
		 * pair is what gets saved and shown when that button is picked.
		 */
		private void setFontActions() {
			ImageButton arial_black = fragment_view.findViewById(R.id.arial_black);
			ImageButton impact = fragment_view.findViewById(R.id.impact);
			ImageButton arial_bold = fragment_view.findViewById(R.id.arial_bold);
			ImageButton verdana_bold = fragment_view.findViewById(R.id.verdana_bold);
			ImageButton arial = fragment_view.findViewById(R.id.arial);
			ImageButton franklin_gothic_bold = fragment_view.findViewById(R.id.franklin_gothic_bold);
			ImageButton sans_serif_bold = fragment_view.findViewById(R.id.sans_serif_bold);
			ImageButton times_new_roman_bold = fragment_view.findViewById(R.id.times_new_roman_bold);

			setFontChangeListener(arial_black, R.drawable.button_arial_black, "fonts/arial_black.ttf");
			setFontChangeListener(impact, R.drawable.button_impact, "fonts/impact.ttf");
			setFontChangeListener(arial_bold, R.drawable.button_arial_bold, "fonts/arial_bold.ttf");
			setFontChangeListener(verdana_bold, R.drawable.button_verdana_bold, "fonts/verdana_bold.ttf");
			setFontChangeListener(arial, R.drawable.button_arial, "fonts/arial.ttf");
			setFontChangeListener(franklin_gothic_bold, R.drawable.button_franklin_gothic_bold, "fonts/franklin_gothic_medium.ttf");
			setFontChangeListener(sans_serif_bold, R.drawable.button_sans_serif_bold, "fonts/sans_serif_regular.ttf");
			setFontChangeListener(times_new_roman_bold, R.drawable.button_times_new_roman_bold, "fonts/times_new_roman_bold.ttf");
		}
		/**
		 * The click handler keeps its image and path from the call. A click updates the
		 * current-font button, saves both values, redraws the meme and folds the drawer.
		 */
		private void setFontChangeListener(ImageButton button, final int button_image_resource, final String font_file_path) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View font_button) {
					// CHANGE CURRENT CHOSEN FONT DRAWABLE
					ImageButton current_font = fragment_view.findViewById(R.id.current_font);
					current_font.setImageResource(button_image_resource);
					
					// PREFERENCES
					SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
					
					// SAVE CHOSEN FONT
					shared_preferences.edit().putString("font_file_path", font_file_path).commit();
					shared_preferences.edit().putInt("font_button_image_resource", button_image_resource).commit();
					// REGENERATE MEME USING CHOSEN FONT
					fragment.createMeme();
					
					// COLLAPSE FONT DRAWER
					animator.registerListener(fragment);
					animator.setAnimation(font_drawer, "collapse_horizontal");
					animator.animate(font_drawer);
					animator.collapse("horizontal", font_drawer, 1000);
				}
			});
		}		
		/**
		 * With meme_existing true, the buttons are shown and wired but not animated again, since
		 * they are already on screen. The font drawer is set up every time.
		 */
		public void setUpActionButtons(boolean meme_existing) {
			ImageButton current_font = fragment_view.findViewById(R.id.current_font);
			ImageButton text_up = fragment_view.findViewById(R.id.text_up);
			ImageButton text_down = fragment_view.findViewById(R.id.text_down);
			ImageButton share = fragment_view.findViewById(R.id.share);
			ImageButton list = fragment_view.findViewById(R.id.list);
			ImageButton rotate_left = fragment_view.findViewById(R.id.rotate_left);
			ImageButton rotate_right = fragment_view.findViewById(R.id.rotate_right);
			
			setUpFontDrawer();
			showButtons(text_up, text_down, share, list, rotate_left, rotate_right);
			setButtonClickListeners(text_up, text_down, share, list, rotate_left, rotate_right);
			
			// ONLY ANIMATE NEWLY CREATED BUTTONS
			if (!meme_existing) {
				animateButtons(current_font, text_up, text_down, share, list, rotate_left, rotate_right);
			}
		}
		private void showButtons(ImageButton text_up, ImageButton text_down, ImageButton share, ImageButton list, 
								 ImageButton rotate_left, ImageButton rotate_right) {		
			text_up.setVisibility(View.VISIBLE);
			text_down.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);
			list.setVisibility(View.VISIBLE);
			rotate_left.setVisibility(View.VISIBLE);
			rotate_right.setVisibility(View.VISIBLE);
		}
		private void setButtonClickListeners(ImageButton text_up, ImageButton text_down, ImageButton share, ImageButton list,
										     ImageButton rotate_left, ImageButton rotate_right) {
			text_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each press changes the size by 2 before redrawing, so 20 becomes 22 after
					// text_up, and back to 20 after text_down.
					fragment.setTextSize(fragment.getTextSize() + 2);
					fragment.createMeme();
				}
			});
			
			text_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.setTextSize(fragment.getTextSize() - 2);
					fragment.createMeme();
				}
			});
			
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The share and list buttons call the same handlers as the fling-up and
					// fling-down gestures, so a tap and a fling do the same thing.
					fragment.onFlingUpDetected();
				}
			});
			
			list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.onFlingDownDetected();
				}
			});
			
			rotate_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rotates a quarter turn: -90 for left and +90 for right.
					fragment.rotateWorkspaceImage(-90);
				}
			});
			
			rotate_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.rotateWorkspaceImage(90);
				}
			});
		}
		private void animateButtons(ImageButton current_font, ImageButton text_up, ImageButton text_down, ImageButton share, ImageButton list,
									ImageButton rotate_left, ImageButton rotate_right) {
			// share gets the main "blink_in" animation and is the view passed to animate. The
			// other six buttons are added as secondary animations to that same run.
			animator.registerListener(fragment);
			animator.setAnimation(share, "blink_in");
			animator.setSecondaryAnimation(list, "blink_in");
			animator.setSecondaryAnimation(rotate_left, "blink_in");
			animator.setSecondaryAnimation(rotate_right, "blink_in");
			animator.setSecondaryAnimation(text_up, "blink_in");
			animator.setSecondaryAnimation(text_down, "blink_in");
			animator.setSecondaryAnimation(current_font, "blink_in");
			// Looks up share by id again. It is the same view as the share parameter, so the run
			// starts from the view that holds the main animation.
			animator.animate(fragment_view.findViewById(R.id.share));
		}
		/**
		 * Shows and wires only the list button, with the same fling-down action that
		 * setButtonClickListeners gives it. SongQuoteHandler calls this when its panel is closed.
		 */
		public void showListButton(boolean meme_existing) {
			ImageButton list = fragment_view.findViewById(R.id.list); list.setVisibility(View.VISIBLE);
			list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.onFlingDownDetected();
				}
			});
			
			// ONLY ANIMATE NEWLY CREATED BUTTONS
			if (!meme_existing) {
				// Each animation here re-registers the fragment as the listener before it is set
				// up.
				animator.registerListener(fragment);
				animator.setAnimation(fragment_view.findViewById(R.id.list), "blink_in");
				animator.animate(fragment_view.findViewById(R.id.list));
			}
		}
}
