/*
 * Wraps the view with the given id, looked up once at construction, and turns a Runnable into that
 * view's click listener.
 */
package ixtavik.dmxme.objects;

import android.app.Activity;
import android.view.View;

/**
 * A button looked up by id in a view, whose click runs the given action.
 */
public class MyButton {
	private View button;
	
	public MyButton(Activity activity, View view, int id) {
		this.button = view.findViewById(id);
	}
	
	public void setOnClickListener(final Runnable action) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action.run();
			}
		});
	}
}
