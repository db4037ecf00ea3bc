/*
 * Holds one stored quote: its row id, its song name and up to two text lines. The id goes into the
 * inherited field, and every other value has a getter and a setter.
 */
package ixtavik.dmxme.objects;

public class Quote extends Item {
	private String song;
	private String line_1;
	private String line_2;
	
	public Quote(int id, String song, String line_1, String line_2) {
		this.id = id;
		this.song = song;
		this.line_1 = line_1;
		this.line_2 = line_2;
	}
	
	public void setSong(String song_name) {
		this.song = song_name;
	}
	
	public String getSong() {
		return this.song;
	}
	
	public void setLine1(String line1) {
		this.line_1 = line1;
	}
	
	public String getLine1() {
		return this.line_1;
	}
	
	public void setLine2(String line2) {
		this.line_2 = line2;
	}
	
	public String getLine2() {
		return this.line_2;
	}

}
