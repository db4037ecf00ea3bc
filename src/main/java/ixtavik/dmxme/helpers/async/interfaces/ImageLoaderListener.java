/*
 * Callback interface notified with an image key on initial and other image loads.
 */
package ixtavik.dmxme.helpers.async.interfaces;

public interface ImageLoaderListener {
	public void onInitialImageLoad(String img_key);
	public void onImageLoad(String img_key);
}
