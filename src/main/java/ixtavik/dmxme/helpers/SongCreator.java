/*
 * Groups a flat list of quotes into songs by song title, for the quote drop-down. createSongs
 * builds a title-to-quotes map and turns each entry into a Song. getSongs returns null until
 * createSongs has run.
 */
package ixtavik.dmxme.helpers;

import ixtavik.dmxme.objects.Quote;
import ixtavik.dmxme.objects.Song;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SongCreator {
	// VARIABLES
		private ArrayList<Song> songs;
		private ArrayList<Quote> quotes;
		
	// PROPERTIES
		public ArrayList<Song> getSongs() { return songs; }
		
	// CONSTRUCTOR
		public SongCreator(ArrayList<Quote> quotes) { this.quotes = quotes; }
		
	// METHODS
		public void createSongs () {
			songs = createSongObjects(getSongMap());
		}
		
		/**
		 * The LinkedHashMap keeps titles in the order they first appear, so quotes titled A, B, A
		 * give A with the first and third quotes, then B with the second.
		 */
		private  LinkedHashMap<String, ArrayList<Quote>> getSongMap() {
			LinkedHashMap<String, ArrayList<Quote>> song_map = new LinkedHashMap<String, ArrayList<Quote>>();
			
			for (Quote quote : quotes) {
				String song_title = quote.getSong();
				
				// SONG TITLE NOT YET IN MAP? START A NEW QUOTE LIST
				if (song_map.get(song_title) == null) {
					ArrayList<Quote> new_quote_list = new ArrayList<Quote>();
					new_quote_list.add(quote);
					song_map.put(song_title, new_quote_list);
				}
				// SONG TITLE ALREADY EXISTING? ADD QUOTE TO QUOTE LIST
				else {
					song_map.get(song_title).add(quote);
				}
			}
			
			return song_map;
		}
		
		/**
		 * Makes one Song per map entry, in the map's first-seen title order.
		 */
		private ArrayList<Song> createSongObjects(LinkedHashMap<String, ArrayList<Quote>> song_map) {
			ArrayList<Song> songs = new ArrayList<Song>();
			
			for (String song_title : song_map.keySet()) {
				songs.add(new Song(song_title, song_map.get(song_title)));
			}
			
			return songs;
		}
}
