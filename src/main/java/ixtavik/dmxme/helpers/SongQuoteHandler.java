/*
 * Builds the drop-down panel that lists songs, each of which expands to show its quotes, over a
 * WorkspaceDetailsFragment. createSongQuoteListDropDown has to run first: it inflates the panel
 * through WindowController, creates the ExpandableScroller that the song click listeners and
 * addQuotes rely on, groups the quotes into songs with SongCreator, and slides the panel in.
 * Picking a quote copies its two lines into the fragment and redraws the meme. Picking a quote or
 * pressing close starts a slide-up, and onAnimationFinished then removes the panel.
 */
package ixtavik.dmxme.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixtavik.dmxme.R;
import ixtavik.dmxme.helpers.async.Animator;
import ixtavik.dmxme.helpers.async.interfaces.AnimatorListener;
import ixtavik.dmxme.objects.Quote;
import ixtavik.dmxme.objects.Song;
import ixtavik.dmxme.objects.scrollers.ExpandableScroller;
import ixtavik.dmxme.ui.fragments.details.WorkspaceDetailsFragment;

import java.util.ArrayList;

public class SongQuoteHandler implements AnimatorListener {
	// VARIABLES
		private ExpandableScroller expandable_scroller;
		/**
		 * Holds the panel's parent, so onAnimationFinished can detach the panel from it.
		 */
		private FrameLayout song_quote_list_parent_layout;
		private LayoutInflater layout_inflater;
		private View song_quote_list_view;
		private WorkspaceDetailsFragment fragment;
		private WindowController window_handler;
		private String quote_list_type;
		
	// PROPERTIES
		public View getSongQuoteListView() { return song_quote_list_view; }
		
	// CONSTRUCTOR
		public SongQuoteHandler(WorkspaceDetailsFragment fragment) {
			this.fragment = fragment;
			layout_inflater = fragment.getActivity().getLayoutInflater();
			// Both this line and the one above call fragment.getActivity(), so the handler must be
			// built while the fragment is attached to an activity.
			window_handler = new WindowController(fragment.getActivity().findViewById(R.id.pager), fragment);
		}
		
	// METHODS
		public View createSongView(final Song song) {
			View song_view = layout_inflater.inflate(R.layout.item_song, null);
			
			TextView song_title = song_view.findViewById(R.id.song_title);
			song_title.setText(song.getSongTitle());
			
			LinearLayout song_item = song_view.findViewById(R.id.song_item);
			song_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// GET QUOTE CONTAINER, IF CONTAINER EMPTY ADD QUOTES; IF CONTAINER NOT EMPTY, REMOVE QUOTES
					LinearLayout quote_container = v.findViewById(R.id.scroll_item);
					// One scroller serves every song, so it is pointed at the clicked song's own
					// quote container before anything is added or removed.
					expandable_scroller.setContainer(quote_container);
					
					// An empty container means the song is collapsed, so the click highlights the
					// row and expands it. A container with children is collapsed, and the row's
					// normal background is restored.
					if (quote_container.getChildCount() == 0) {
						v.setBackgroundResource(R.color.translucent_black);
						addQuotes(song);
					}
					else if (quote_container.getChildCount() > 0) {
						v.setBackgroundResource(R.drawable.bg_item_states);
						expandable_scroller.removeItems();
					}
				}
			});
			
			return song_view;
		}
		
		private void addQuotes(Song song) {
			ArrayList<Quote> quotes = song.getQuotes();		
			
			// Each quote's index is reset to its position within the song on every expand, so a
			// song with three quotes gets 0, 1, 2.
			if (quotes.size() > 0) {
				int quote_index = 0;
				for (Quote quote : quotes) {
					View quote_view = createQuoteView(quote);
					expandable_scroller.addItem(quote_view);
					quote.setIndex(quote_index);
					quote_index++;
				}
			}
		}
		
		public View createQuoteView(Quote quote) {
			View quote_view = layout_inflater.inflate(R.layout.item_quote, null);
			final TextView line_1 = quote_view.findViewById(R.id.line_1);
			final TextView line_2 = quote_view.findViewById(R.id.line_2);
			line_1.setText(quote.getLine1());
			line_2.setText(quote.getLine2());
			
			LinearLayout quote_item = quote_view.findViewById(R.id.quote_item);
			quote_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setBackgroundResource(R.color.translucent_black);
					// The lines are read back from the shown TextViews rather than from the Quote.
					// The same strings go to the pager's "workspace" arguments and to the
					// fragment's quote fields before the meme is rebuilt.
					fragment.fragment_pager.updateArgs("workspace", line_1.getText().toString(), line_2.getText().toString(), true);
					// UPDATE LINES ON DETAILS PAGE & REGENERATE MEME
					fragment.quote_line_1 = line_1.getText().toString();
					fragment.quote_line_2 = line_2.getText().toString();
					fragment.createMeme();
					// REMOVE SONG QUOTE LIST DROPDOWN
					closeSongQuoteListView();
				}
			});
			
			return quote_view;
		}
		
		public void createSongQuoteListDropDown(ArrayList<Quote> quote_list, View parent_view) { 
			// SHOW EXPANDABLE SCROLL VIEW
			song_quote_list_view = window_handler.addLayout(R.layout.quote_list, R.id.image_container, parent_view);
			// The parent is saved now because the panel's view reference is cleared once the panel
			// is removed.
			song_quote_list_parent_layout = (FrameLayout) song_quote_list_view.getParent();
			expandable_scroller = new ExpandableScroller(R.id.scroll_category, R.id.scroll_item, song_quote_list_view);
			
			// CREATE AND ADD SONGS
			ArrayList<Song> songs = createSongList(quote_list);
			
			if (songs.size() > 0) {
				for (Song song : songs) {
					// A song with no quotes gets no category row, so nothing in the list can
					// expand to an empty container.
					if (song.getQuotes().size() > 0) {
						View song_view = createSongView(song);
						expandable_scroller.addCategory(song_view);
					}
				}
			}
			
			// RESPOND TO CLOSE BUTTON CLICK
			ImageButton close = song_quote_list_view.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing with close shows the list button again. The false argument makes
					// that button blink back in.
					fragment.workspace_helper.showListButton(false);
					closeSongQuoteListView();
				}
			});
			
			// SLIDE IN SONG QUOTE LIST DROP DOWN
			Animator animator = new Animator(fragment.getDisplayWidth(), fragment.getDisplayHeight());
			animator.setAnimation(song_quote_list_view, "drop_down");
			animator.animate(song_quote_list_view);
		}
		
		public void closeSongQuoteListView() {
			// SLIDE UP SONG QUOTE LIST
			Animator animator = new Animator(fragment.getDisplayWidth(), fragment.getDisplayHeight());
			// Only the slide-up animator registers this handler as its listener. That is what lets
			// onAnimationFinished detach the panel. The drop-down animator registers no listener.
			animator.registerListener(this);
			animator.setAnimation(song_quote_list_view, "slide_up");
			animator.animate(song_quote_list_view);
		}
		
		public ArrayList<Song> createSongList(ArrayList<Quote> quotes) {
			// CREATE SONGS WITH SONG QUOTES
			SongCreator song_creator = new SongCreator(quotes);
			song_creator.createSongs();
			return song_creator.getSongs();
		}
		
	// ANIMATOR LISTENER METHODS
		@Override
		public void onAnimationFinished(String animation_type) {
			// REMOVE SONG QUOTE LIST AFTER FINISHING SLIDE UP ANIMATION
			if (animation_type.equals("slide_up")) {
				// Runs only after "slide_up". From here on, getSongQuoteListView returns null
				// until a new drop-down is created.
				song_quote_list_parent_layout.removeView(song_quote_list_view);
				song_quote_list_view = null;
				fragment.fragment_pager.sharing_same_meme = false;
			}
		}
}
