/*
 * createAnimation MAPS EACH TYPE NAME TO ONE PROPERTY ANIMATION OF A VIEW, WHILE expand AND
 * collapse RESIZE A VIEW THROUGH ITS LAYOUT PARAMS. CALLERS NAME THE PRIMARY TYPE WITH
 * setAnimation, QUEUE ANY SECONDARY ANIMATIONS, AND THEN CALL animate WITH THE PRIMARY VIEW. THE
 * QUEUES EMPTY AFTER EACH animate, BUT THE PRIMARY TYPE STAYS SET. THE SLIDE AND FLING DISTANCES
 * ARE THE DISPLAY HEIGHT GIVEN AT CONSTRUCTION.
 */
package ixtavik.dmxme.helpers.async;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import ixtavik.dmxme.helpers.async.interfaces.AnimatorListener;

import java.util.ArrayList;

/**
 * RUNS THE APP'S VIEW ANIMATIONS BY TYPE: drop_down, slide_up, expand_horizontal,
 * collapse_horizontal, blink_in, fling_up, fling_down AND bulge. animate STARTS THE PRIMARY
 * ANIMATION WITH ALL SECONDARY ONES SET SINCE THE LAST animate, AND THE REGISTERED LISTENER HEARS
 * WHEN THE PRIMARY ONE ENDS.
 */
public class Animator {
	// VARIABLES
		private int display_height;
		/**
		 * MILLISECONDS FOR EVERY TYPE EXCEPT THE FLINGS.
		 */
		private int duration = 300;
		/**
		 * MILLISECONDS FOR fling_up AND fling_down; setFlingDuration CAN CHANGE IT.
		 */
		private int fling_duration = 800;
		private AnimatorListener listener;
		private String animation_type;
		/**
		 * PARALLEL LISTS: THE VIEW AT EACH INDEX RUNS THE TYPE AT THE SAME INDEX IN
		 * secondary_types.
		 */
		private ArrayList<View> secondary_views = new ArrayList<View>();
		private ArrayList<String> secondary_types = new ArrayList<String>();
		
	// CONSTRUCTOR
		public Animator(int display_width, int display_height) {
			this.display_height = display_height;
		}
		
	// PROPERTIES
		public void registerListener(AnimatorListener listener) { this.listener = listener; }
		
		public void setFlingDuration(int fling_duration) { this.fling_duration = fling_duration; }
		
	// METHODS
		public void setAnimation(View view, String animation_type) {
			// ONLY THE TYPE IS KEPT; animate RECEIVES THE VIEW AS ITS ARGUMENT.
			this.animation_type = animation_type;
		}
		
		public void setSecondaryAnimation(View view, String animation_type) {
			secondary_views.add(view);
			secondary_types.add(animation_type);
		}
		
		public void animate(View view) {
			// COPIED SO THE END CALLBACK REPORTS THE TYPE THAT ACTUALLY RAN, EVEN IF setAnimation
			// CHANGES THE FIELD BEFORE THE ANIMATION ENDS.
			final String finished_type = animation_type;
			android.animation.Animator animation = createAnimation(view, finished_type);
			// ONLY THE PRIMARY ANIMATION REPORTS ITS END; THE SECONDARY ONES END UNHEARD.
			animation.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(android.animation.Animator animation) {
					if (listener != null) {
						listener.onAnimationFinished(finished_type);
					}
				}
			});
			animation.start();
			
			// SECONDARY ANIMATIONS START RIGHT AFTER THE PRIMARY ONE AND RUN ALONGSIDE IT, EACH
			// WITH ITS OWN DURATION.
			for (int i = 0; i < secondary_views.size(); i++) {
				createAnimation(secondary_views.get(i), secondary_types.get(i)).start();
			}
			// CLEARED SO THE NEXT animate DOES NOT REPLAY THEM.
			secondary_views.clear();
			secondary_types.clear();
		}
		
		private android.animation.Animator createAnimation(final View view, String animation_type) {
			// WITH A display_height OF 1920, drop_down MOVES THE VIEW FROM -1920 TO 0 PIXELS IN
			// 300 MS, AND slide_up MOVES IT FROM 0 BACK TO -1920.
			switch (animation_type) {
				case "drop_down":
					return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -display_height, 0).setDuration(duration);
				case "slide_up":
					return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, -display_height).setDuration(duration);
				case "expand_horizontal":
					// THE SCALE GROWS FROM THE VIEW'S PIVOT, WHICH IS ITS CENTRE BY DEFAULT.
					return ObjectAnimator.ofFloat(view, View.SCALE_X, 0, 1).setDuration(duration);
				case "collapse_horizontal":
					return ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0).setDuration(duration);
				case "blink_in":
					return ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1).setDuration(duration);
				case "fling_up":
				case "fling_down":
					// THE VIEW FLIES OFF THE SCREEN, THEN STANDS BACK IN PLACE
					ObjectAnimator fling = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0,
							animation_type.equals("fling_up") ? -display_height : display_height).setDuration(fling_duration);
					// THE ANIMATOR LEAVES translationY AT ITS END VALUE, SO WITHOUT THIS RESET THE
					// VIEW WOULD STAY OFF THE SCREEN.
					fling.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(android.animation.Animator animation) {
							view.setTranslationY(0);
						}
					});
					return fling;
				// ANY OTHER NAME ENDS UP HERE. BOTH SCALES GO FROM 1 TO 1.3 AND BACK TO 1 OVER 300
				// MS, SO THE VIEW FINISHES AT ITS OWN SIZE.
				default: // bulge
					return ObjectAnimator.ofPropertyValuesHolder(view,
							PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.3f, 1),
							PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 1.3f, 1)).setDuration(duration);
			}
		}
		
		// SHOWS THE VIEW AND GROWS IT FROM NOTHING TO ITS OWN WIDTH (OR HEIGHT)
		public void expand(String direction, final View view, int duration) {
			final boolean horizontal = direction.equals("horizontal");
			// SHOWN BEFORE THE RESIZE SO THE GROWTH IS VISIBLE FROM THE FIRST FRAME.
			view.setVisibility(View.VISIBLE);
			// MEASURING WITH NO LIMIT GIVES THE VIEW'S NATURAL SIZE, WHICH BECOMES THE RESIZE
			// TARGET.
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			resize(view, horizontal, 0, horizontal ? view.getMeasuredWidth() : view.getMeasuredHeight(), duration, View.VISIBLE);
		}
		
		// SHRINKS THE VIEW TO NOTHING, THEN HIDES IT
		public void collapse(String direction, final View view, int duration) {
			boolean horizontal = direction.equals("horizontal");
			// STARTS FROM THE CURRENT LAID-OUT SIZE, SO A VIEW THAT HAS NOT BEEN LAID OUT YET
			// COLLAPSES FROM 0.
			resize(view, horizontal, horizontal ? view.getWidth() : view.getHeight(), 0, duration, View.GONE);
		}
		
		private void resize(final View view, final boolean horizontal, int from, int to, int duration, final int end_visibility) {
			// A VIEW 400 PX WIDE EXPANDED OVER 300 MS GETS A WIDTH BETWEEN 0 AND 400 ON EACH
			// FRAME.
			ValueAnimator resize = ValueAnimator.ofInt(from, to).setDuration(duration);
			resize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					ViewGroup.LayoutParams params = view.getLayoutParams();
					if (horizontal) {
						params.width = (Integer) animation.getAnimatedValue();
					} else {
						params.height = (Integer) animation.getAnimatedValue();
					}
					// setLayoutParams REQUESTS A NEW LAYOUT; CHANGING THE FIELDS ALONE WOULD NOT
					// RESIZE THE VIEW ON SCREEN.
					view.setLayoutParams(params);
				}
			});
			resize.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(android.animation.Animator animation) {
					// BACK TO ITS OWN SIZE FOR THE NEXT EXPAND
					ViewGroup.LayoutParams params = view.getLayoutParams();
					// ONLY THE ANIMATED SIDE GOES BACK TO WRAP_CONTENT; THE OTHER SIDE KEEPS ITS
					// VALUE.
					params.width = horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width;
					params.height = horizontal ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
					view.setLayoutParams(params);
					// VISIBILITY IS SET LAST, SO A COLLAPSED VIEW IS HIDDEN AS GONE ONCE ITS SIZE
					// IS RESTORED.
					view.setVisibility(end_visibility);
				}
			});
			resize.start();
		}
}
