/*
 * Callback interface invoked with a type string when an animation finishes.
 */
package ixtavik.dmxme.helpers.async.interfaces;

public interface AnimatorListener {
	public void onAnimationFinished(String anim_type);
}
