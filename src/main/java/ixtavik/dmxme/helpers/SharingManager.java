/*
 * BUILDS A SEND INTENT FOR ONE IMAGE FILE AND OPENS THE SYSTEM CHOOSER FOR IT FROM THE GIVEN
 * FRAGMENT.
 */
package ixtavik.dmxme.helpers;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import ixtavik.dmxme.R;
import ixtavik.dmxme.ui.fragments.BaseFragment;

import java.io.File;

/**
 * OPENS THE SYSTEM'S SHARE CHOOSER FOR AN IMAGE FILE OF THE APP'S.
 */
public class SharingManager {
	// VARIABLES
		private BaseFragment fragment;
		
	// CONSTRUCTOR
		public SharingManager(BaseFragment fragment) { this.fragment = fragment; }
		
	// METHODS
		public void openShareImageDialog(File image_file) {
			// THE AUTHORITY MUST MATCH THE APP'S DECLARED PROVIDER, AND THE FILE MUST LIE IN ONE
			// OF THAT PROVIDER'S SHARED PATHS; OTHERWISE getUriForFile THROWS.
			Uri image_uri = FileProvider.getUriForFile(fragment.getActivity(), "ixtavik.dmxme.fileprovider", image_file);
			Intent share_intent = new Intent(Intent.ACTION_SEND);
			// THE TYPE IS ALWAYS PNG, THE FORMAT THAT saveImage AND cacheImage WRITE.
			share_intent.setType("image/png");
			share_intent.putExtra(Intent.EXTRA_STREAM, image_uri);
			// LETS THE CHOSEN APP READ THE content URI WITHOUT HOLDING A PERMISSION OF ITS OWN.
			share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			fragment.startActivity(Intent.createChooser(share_intent, fragment.getString(R.string.share_meme)));
		}
}
