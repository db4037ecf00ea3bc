/*
 * Pairs a song title with its list of quotes. The no-argument constructor leaves both null, and
 * the list reference is stored and returned without copying.
 */
package ixtavik.dmxme.objects;

import java.util.ArrayList;

public class Song extends Item {
	private String song_title;
	private ArrayList<Quote> quotes;
	
	public Song() {
		
	}
	
	public Song(String song_title, ArrayList<Quote> quotes) {
		this.song_title = song_title;
		this.quotes = quotes;
	}
	
	public void setSongTitle(String title) {
		song_title = title;
	}
	
	public String getSongTitle() {
		return this.song_title;
	}
	
	public void setQuotes(ArrayList<Quote> quotes) {
		this.quotes = quotes;
	}
	
	public ArrayList<Quote> getQuotes() {
		return this.quotes;
	}
}
