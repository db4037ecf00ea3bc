/*
 * Wraps Toast so that callers need only a Context and the text; each call shows a short toast.
 */
package ixtavik.dmxme.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message to the user.
 */
public class Torch {
	private Context context;
	
	public Torch(Context context) {
		this.context = context;
	}
	
	public void torch(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
