/*
 * A GestureDetector LISTENER THAT PASSES EVERY DOWN TO ONE REGISTERED LISTENER, TOGETHER WITH EACH
 * FLING THAT IS FASTER VERTICALLY THAN HORIZONTALLY. THAT LISTENER MUST BE SET BEFORE THE FIRST
 * TOUCH.
 */
package ixtavik.dmxme.helpers.async;

import android.view.GestureDetector;
import android.view.MotionEvent;

import ixtavik.dmxme.helpers.async.interfaces.GestureListenerWrapListener;

/**
 * REPORTS A DOWN AND MOSTLY VERTICAL FLINGS, UP OR DOWN, TO THE REGISTERED LISTENER.
 */
public class GestureListenerWrap extends GestureDetector.SimpleOnGestureListener {
	// VARIABLES
		private GestureListenerWrapListener listener;
		
	// METHODS
		public void registerListener(GestureListenerWrapListener listener) { this.listener = listener; }
		
		@Override
		public boolean onDown(MotionEvent event) {
			listener.onDownDetected();
			// TRUE LETS THE DETECTOR GO ON TO SEE THE FLING
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent start, MotionEvent end, float velocity_x, float velocity_y) {
			// SIDEWAYS FLINGS ARE LEFT TO THE PAGER
			if (Math.abs(velocity_y) <= Math.abs(velocity_x)) {
				// RETURNING FALSE LEAVES THE FLING UNCONSUMED. EQUAL SPEEDS, SUCH AS 500 AND -500,
				// COUNT AS SIDEWAYS.
				return false;
			}
			// SCREEN Y GROWS DOWNWARD, SO A POSITIVE velocity_y MEANS A DOWNWARD FLING.
			if (velocity_y > 0) {
				listener.onFlingDownDetected();
			} else {
				listener.onFlingUpDetected();
			}
			return true;
		}
}
