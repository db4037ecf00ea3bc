/*
 * Callback interface for detected downward fling, upward fling and down gestures.
 */
package ixtavik.dmxme.helpers.async.interfaces;

public interface GestureListenerWrapListener {
	public abstract void onFlingDownDetected();
	public abstract void onFlingUpDetected();
	public abstract void onDownDetected();
}
