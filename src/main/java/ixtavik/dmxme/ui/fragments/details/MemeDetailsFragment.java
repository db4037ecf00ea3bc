/*
 * Shows one saved meme, with its title text and bitmap, and lets the user delete or share it. The
 * delete button and a downward fling both delete the file and start the "fling_down" animation.
 * The share button and an upward fling both start the "fling_up" animation and open the share
 * dialog on a cached copy of the bitmap. When "fling_down" finishes, MainActivity removes the
 * current tab and "Image Deleted" is passed to torch.
 */
package ixtavik.dmxme.ui.fragments.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ixtavik.dmxme.R;
import ixtavik.dmxme.helpers.FilePathComparator;
import ixtavik.dmxme.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MemeDetailsFragment extends DetailsFragment {

	public static MemeDetailsFragment newInstance(Bundle args) {
		MemeDetailsFragment fragment = new MemeDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.fragment_layout_id = R.layout.fragment_meme;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		TextView title_view = this.fragment_view.findViewById(R.id.title);
		title_view.setText(this.text);

		ImageView image_view = this.fragment_view.findViewById(R.id.image);
		image_view.setImageBitmap(this.bitmap);

		ImageButton delete = this.fragment_view.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteImage(item_index);
			}
		});

		// Touches on the image go to gesture_detector, which calls the onFlingUpDetected and
		// onFlingDownDetected overrides below.
		image_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gesture_detector.onTouchEvent(event);
			}
		});

		ImageButton share = this.fragment_view.findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFlingUpDetected();
			}
		});

		return this.fragment_view;
	}

	/**
	 * The animation starts before any file work, so it runs even when no paths are found and
	 * nothing is deleted.
	 */
	private void deleteImage(int item_index) {
		flingImageDown();

		ArrayList<String> saved_file_paths = this.fragment_pager.getArgs("meme_gallery").getStringArrayList("saved_file_paths");

		// Paths in the gallery's pager arguments come first; the file manager is read only when
		// those are missing or empty.
		if (saved_file_paths == null || saved_file_paths.size() == 0) {
			saved_file_paths = this.file_manager.getSavedFilePaths("meme_gallery");
		}

		if (saved_file_paths != null && saved_file_paths.size() > 0) {
			// The list is sorted with FilePathComparator before it is indexed, so item_index is
			// counted against that sort order.
			Collections.sort(saved_file_paths, new FilePathComparator());

			new File(saved_file_paths.get(item_index)).delete();

			saved_file_paths.remove(item_index);
		}
	}

	private void flingImageDown() {
		this.animator.setFlingDuration(800);
		this.animator.registerListener(this);
		this.animator.setAnimation(this.fragment_view.findViewById(R.id.image), "fling_down");
		this.animator.setSecondaryAnimation(this.fragment_view.findViewById(R.id.delete), "bulge");
		this.animator.animate(this.fragment_view.findViewById(R.id.image));
	}

	@Override
	public void onFlingUpDetected() {
		this.animator.registerListener(this);
		this.animator.setAnimation(this.fragment_view.findViewById(R.id.image), "fling_up");
		this.animator.setSecondaryAnimation(this.fragment_view.findViewById(R.id.share), "bulge");
		this.animator.animate(this.fragment_view.findViewById(R.id.image));

		this.sharing_manager.openShareImageDialog(this.file_manager.cacheImage(this.bitmap));
	}

	@Override
	public void onFlingDownDetected() {
		deleteImage(this.item_index);
	}

	@Override
	public void onAnimationFinished(String animation_type) {
		// Each finished animation sets the fling duration back to 800 ms.
		this.animator.setFlingDuration(800);

		// Only "fling_down" has follow-up work; a finished "fling_up" does nothing.
		if (animation_type.equals("fling_up")) {

		} else if (animation_type.equals("fling_down")) {
			((MainActivity) getActivity()).removeCurrentTabAndMoveDown(this, fragment_view);
			this.torch.torch("Image Deleted");
		}
	}
}
