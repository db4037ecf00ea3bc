/*
 * A plain holder: the constructor sets both fields once, and after that they are only read.
 */
package ixtavik.dmxme.objects;

import android.graphics.Bitmap;

/**
 * One saved image in a gallery grid: its title and its thumbnail.
 */
public class ImageItem extends Item {
	private String title;
	private Bitmap thumbnail;
	
	public ImageItem(String title, Bitmap thumbnail) {
		this.title = title;
		this.thumbnail = thumbnail;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public Bitmap getThumbnail() {
		return this.thumbnail;
	}
}
