/*
 * Builds and edits a meme from a captured photo: it rotates and mirrors the photo, scales it to
 * the display, and draws the two quote lines as outlined text on top. Arguments restore the
 * rotation, the quotes and the meme_created flag; when they are absent, the quotes default to
 * empty and the text size defaults to 40. On first display it either shows the quote list or
 * rebuilds the meme straight away, depending on menu visibility and the pager's image_shared flag.
 * An upward fling saves or caches the finished meme and shares it. A downward fling reopens the
 * quote list.
 */
package ixtavik.dmxme.ui.fragments.details;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ixtavik.dmxme.R;
import ixtavik.dmxme.helpers.SongQuoteHandler;
import ixtavik.dmxme.helpers.Workspace;
import ixtavik.dmxme.objects.Quote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class WorkspaceDetailsFragment extends DetailsFragment {
	/**
	 * Becomes true the first time createMeme runs with a non-empty first quote line;
	 * onFlingUpDetected shares nothing while it is false.
	 */
	public boolean meme_created;

	public String quote_line_1, quote_line_2;
	
	private Bitmap loaded_image, meme;
	
	/**
	 * setup_rotation_offset depends on the photo's shape and is set in loadCapturedImage;
	 * total_image_rotation is the user's accumulated rotation, saved to the pager arguments.
	 */
	private int text_size, setup_rotation_offset, total_image_rotation;
	private Typeface meme_font;
	
	private SongQuoteHandler song_quote_handler;
	public Workspace workspace_helper;
	
	public static WorkspaceDetailsFragment newInstance(Bundle args) {
		WorkspaceDetailsFragment fragment = new WorkspaceDetailsFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	public void setMemeFont(Typeface meme_font) {
		this.meme_font = meme_font;		
	}
	
	public int getTextSize() {
		return text_size;
	}

	public void setTextSize(int text_size) {
		this.text_size = text_size;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.fragment_layout_id = R.layout.fragment_workspace;
		
		this.song_quote_handler = new SongQuoteHandler(this);
		
		this.gesture_listener.registerListener(this);
		
		// DetailsFragment has already read text and the bitmap from the same arguments.
		if (getArguments() != null) {
			this.total_image_rotation = getArguments().getInt("total_image_rotation");
			this.quote_line_1 = getArguments().getString("quote_line_1");
			this.quote_line_2 = getArguments().getString("quote_line_2");

			if (getArguments().getBoolean("meme_created")) {
				this.meme_created = true;
			}
		}
		
		if (this.quote_line_1 == null) {
			this.quote_line_1 = "";
		}
		
		if (this.quote_line_2 == null) {
			this.quote_line_2 = "";
		}
		
		// This sets the base size in dp. createMemeCanvas shrinks it for landscape photos and
		// converts it to pixels.
		this.text_size = 40;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		this.workspace_helper = new Workspace(this, this.fragment_view, this.animator);
		
		// The quote list is shown only when the menu is visible and no share is in progress;
		// otherwise the flag is cleared and the meme is rebuilt from the saved quotes.
		if (isMenuVisible() && !this.fragment_pager.image_shared) {
			loadCapturedImage(this.fragment_view);
			showQuoteSelectionList();
		} else {
			fragment_pager.image_shared = false;
			loadCapturedImage(this.fragment_view);
			createMeme();
		}
		
		return this.fragment_view;
	}
	
	public void rotateWorkspaceImage(int degrees) {
		// When text is "true" the image is flipped horizontally after rotating, which reverses the
		// apparent turn, so the angle is subtracted to keep the on-screen direction the same.
		if (this.text.equals("true")) {
			this.total_image_rotation -= degrees;
		} else {
			this.total_image_rotation += degrees;
		}
		
		this.fragment_pager.updateArgs("workspace", "total_image_rotation", this.total_image_rotation);
		
		Matrix matrix = new Matrix();
		// The rotation always starts from the original this.bitmap with the full angle, not from
		// the previous rotated copy. Example: a landscape, unmirrored photo with total 0, rotated
		// by 90, gives postRotate(90 + 90 = 180).
		matrix.postRotate(this.total_image_rotation + setup_rotation_offset);
		
		if (this.text.equals("true")) {
			matrix.postScale(-1, 1);
		} else {
			matrix.postScale(1, 1);
		}
		
		Bitmap rotated_photo = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
		ImageView image_view = fragment_view.findViewById(R.id.image);
		
		Matrix scale_matrix = new Matrix();
		scale_matrix.setRectToRect(new RectF(0, 0, rotated_photo.getWidth(), 
				rotated_photo.getHeight()), new RectF(0, 0, getDisplayWidth(), 
						getDisplayHeight()), Matrix.ScaleToFit.CENTER);
		
		Bitmap scaled_photo = Bitmap.createBitmap(rotated_photo, 0, 0, 
				rotated_photo.getWidth(), rotated_photo.getHeight(), 
				scale_matrix, true);
		
		image_view.setImageBitmap(scaled_photo);
		this.loaded_image = scaled_photo;

		// The meme is redrawn on the new loaded_image, so the text stays upright after a rotation.
		createMeme();
	}
	
	private void loadCapturedImage(View view) {	
		Matrix matrix = new Matrix();
		
		this.setup_rotation_offset = 0;
				
		// A landscape photo is turned upright, by 270 degrees when mirrored and by 90 degrees
		// otherwise; portrait and square photos get 0.
		if (this.text.equals("true") && 
				this.bitmap.getWidth() > this.bitmap.getHeight()) {
			this.setup_rotation_offset = 270;
		} else if (this.bitmap.getWidth() > this.bitmap.getHeight()) {
			this.setup_rotation_offset = 90;
		}
		
		matrix.postRotate(this.total_image_rotation + setup_rotation_offset);
		
		if (this.text.equals("true")) {
			matrix.postScale(-1, 1);
		}
		
		Bitmap rotated_photo = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
		ImageView image_view = view.findViewById(R.id.image);
		
		Matrix scale_matrix = new Matrix();
		// CENTER keeps the aspect ratio. Example: a rotated 3000x4000 photo fitted to a 1080x1920
		// display scales by min(0.36, 0.48) = 0.36, which gives 1080x1440.
		scale_matrix.setRectToRect(new RectF(0, 0, rotated_photo.getWidth(), 
				rotated_photo.getHeight()), new RectF(0, 0, getDisplayWidth(), 
						getDisplayHeight()), Matrix.ScaleToFit.CENTER);
		
		Bitmap scaled_photo = Bitmap.createBitmap(rotated_photo, 0, 0, 
				rotated_photo.getWidth(), rotated_photo.getHeight(), 
				scale_matrix, true);
		
		image_view.setImageBitmap(scaled_photo);
		this.loaded_image = scaled_photo;
		
		setQuoteListGestureListener(image_view);
	}

	//**************************
	// MEME FUNCTIONS
	//**************************	
	public void createMeme() {
		ImageView image_view = this.fragment_view.findViewById(R.id.image);
		this.meme = createMemeCanvas(this.loaded_image);
		image_view.setImageBitmap(this.meme);
		
		// Action buttons are set up only once a first quote line exists; they receive the flag's
		// earlier value, and the flag is set afterwards.
		if (!(this.quote_line_1 == null || this.quote_line_1.equals(""))) {
			this.workspace_helper.setUpActionButtons(this.meme_created);
			this.meme_created = true;
		}
	}

	private Bitmap createMemeCanvas(Bitmap captured_bitmap) {		
		int canvas_width = captured_bitmap.getWidth();
		int canvas_height = captured_bitmap.getHeight();
		
		int local_text_size = text_size;
		
		// In landscape the text shrinks by height/width. Example: 40 on a 1440x1080 image gives
		// round(40 * 0.75) = 30, and at density 2.625 that becomes (int)(30 * 2.625 + 0.5) = 79
		// px.
		if (canvas_width > canvas_height) { //landscape
			local_text_size = (int) Math.round(text_size * ((double) canvas_height / (double) canvas_width));
		}
		
		Paint paint = new Paint();
		Rect bounds = new Rect();
		float scale = this.getContext().getResources().getDisplayMetrics().density;
		int screen_text_size = (int) (local_text_size * scale + 0.5f);
		
		SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The font is reloaded from preferences on every build and replaces any value given to
		// setMemeFont.
		String font_file_path = shared_preferences.getString("font_file_path", "fonts/impact.ttf");
		this.meme_font = Typeface.createFromAsset(getActivity().getAssets(), font_file_path);
		
		paint.setTypeface(this.meme_font);
		paint.setTextSize(screen_text_size);
		// The width of "M" serves as the per-character width for line wrapping; its height sets
		// the text margins and the lift of the bottom block in formatMemeText.
		paint.getTextBounds("M", 0, 1, bounds);
		
		ArrayList<String> string_lines_1 = lineBreakString(this.quote_line_1, canvas_width, bounds.width());
		ArrayList<String> string_lines_2 = lineBreakString(this.quote_line_2, canvas_width, bounds.width());
		
		Bitmap bitmap = Bitmap.createBitmap(canvas_width, canvas_height,Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		
		createMemeText(captured_bitmap, canvas, paint, screen_text_size, bounds, string_lines_1, string_lines_2, canvas_width, canvas_height);
		
		return bitmap;
	}

	private void createMemeText(Bitmap captured_bitmap, Canvas canvas, Paint paint, int text_size, Rect bounds, ArrayList<String> string_lines_1, ArrayList<String> string_lines_2, int canvas_width, int canvas_height) {
		// drawPaint fills the whole canvas with the paint's current colour, which is black on a
		// new Paint, before the photo is drawn over it.
		canvas.drawPaint(paint);
		canvas.drawBitmap(captured_bitmap, 0, 0, paint);
		paint.setColor(Color.BLACK);
		
		formatMemeText(canvas, paint, text_size, bounds, string_lines_1, string_lines_2, canvas_width, canvas_height);
	}
	
	/**
	 * text_size here is the pixel size from createMemeCanvas, not the field. The outline comes
	 * from four black copies at (0,0), (2t,0), (2t,2t) and (0,2t), with a white copy on top at
	 * (t,t), where t is text_offset.
	 */
	private void formatMemeText(Canvas canvas, Paint paint, int text_size, Rect bounds, ArrayList<String> string_lines_1, ArrayList<String> string_lines_2, int canvas_width, int canvas_height) {
		int x = 0;
		int text_offset = 3;
		int y_offset = 20;
		
		// Tiers: 50 px or more uses t=3 and a margin of 20; 30 to 49 px uses 2 and 10; under 30 px
		// uses 1 and 5.
		if (text_size >= 50) {
			text_offset = 3;
			y_offset = 20;
		} else if (text_size < 50 && text_size >= 30) {
			text_offset = 2;
			y_offset = 10;
		} else if (text_size < 30) {
			text_offset = 1;
			y_offset = 5;
		}
		
		//position 1
		int original_x = x;
		// The first line's baseline sits one "M" height plus the margin below the top edge.
		int original_y1 = y_offset + bounds.height();
		
		//position 2
		int original_y2 = canvas_height - bounds.height() - y_offset;
		// The bottom block is raised by one "M" height plus the 10 px line gap per extra line, as
		// positionTextOnCanvas advances, so its last line stays near the bottom edge.
		int y2_start_offset = (bounds.height() + 10) * (string_lines_2.size() - 1);
		original_y2 -= y2_start_offset;
		
		//outline text
		//top left
		x = original_x;
		int y = original_y1;
		positionTextOnCanvas(canvas, paint, string_lines_1, canvas_width, x, y);
		
		y = original_y2;
		positionTextOnCanvas(canvas, paint, string_lines_2, canvas_width, x, y);
		
		//top right
		x = original_x + (text_offset * 2);
		y = original_y1;
		positionTextOnCanvas(canvas, paint, string_lines_1, canvas_width, x, y);
		
		y = original_y2;
		positionTextOnCanvas(canvas, paint, string_lines_2, canvas_width, x, y);
		
		//bottom right
		x = original_x + (text_offset * 2);
		y = original_y1 + (text_offset * 2);
		positionTextOnCanvas(canvas, paint, string_lines_1, canvas_width, x, y);
		
		y = original_y2 + (text_offset * 2);
		positionTextOnCanvas(canvas, paint, string_lines_2, canvas_width, x, y);
		
		//bottom left
		x = original_x;
		y = original_y1 + (text_offset * 2);
		positionTextOnCanvas(canvas, paint, string_lines_1, canvas_width, x, y);
		
		y = original_y2 + (text_offset * 2);
		positionTextOnCanvas(canvas, paint, string_lines_2, canvas_width, x, y);
				
		//inner text color
		paint.setColor(Color.WHITE);

		x = original_x + text_offset;
		y = original_y1 + text_offset;
		positionTextOnCanvas(canvas, paint, string_lines_1, canvas_width, x, y);
		
		y = original_y2 + text_offset;
		positionTextOnCanvas(canvas, paint, string_lines_2, canvas_width, x, y);
	}

	private void positionTextOnCanvas(Canvas canvas, Paint paint, ArrayList<String> string_lines, int pic_width, int x, int y) {
		Iterator<String> line_iterator = string_lines.iterator();
		
		while (line_iterator.hasNext()) {
			String line = line_iterator.next();
			Rect bounds = new Rect();
			paint.getTextBounds(line, 0, line.length(), bounds);
			// Each line is centred on the canvas, then moved right by x, which shifts the outline
			// copies.
			canvas.drawText(line, ((pic_width / 2) + x) - (bounds.width() / 2), y, paint);
			// The next baseline drops by this line's own measured height plus 10 px.
			y += bounds.height() + 10;
		}
	}

	private ArrayList<String> lineBreakString(String string, int max_pixels, int char_width) {
		int font_adjuster = 0;
		
		SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String font_file_path = shared_preferences.getString("font_file_path", "fonts/impact.ttf");

		//adjust line wrap for the selected font
		switch(font_file_path) {
			case "fonts/impact.ttf":
				font_adjuster = 1;
				break;
			case "fonts/arial_bold.ttf":
				font_adjuster = 0;
				break;
			case "fonts/verdana_bold.ttf":
				font_adjuster = -2;
				break;
			case "fonts/arial_black.ttf":
				font_adjuster = -2;
				break;
			case "fonts/arial.ttf":
				font_adjuster = 0;
				break;
			case "fonts/times_new_roman_bold.ttf":
				font_adjuster = 0;
				break;
			case "fonts/franklin_gothic_medium.ttf":
				font_adjuster = 0;
				break;
			case "fonts/sans_serif_regular.ttf":
				font_adjuster = 0;
				break;
		}
		
		// Example: a 1080 px canvas with a 60 px "M" and Impact gives 1080 / 60 = 18, plus 1, so
		// 19 characters. A font path not listed above keeps an adjuster of 0.
		int max_chars = (int) ((double) max_pixels / (double) char_width) + font_adjuster;
		
		// Runs of spaces count as one separator. An empty string gives one empty word, so the
		// result is a single empty line.
		String[] words = string.split("[ ]+");
		
		Iterator<String> word_iterator;
		
		int line_char_count = 0;
		String line = "";
		int word_count = 0;
		ArrayList<String> string_lines = new ArrayList<>();
		
		word_iterator = Arrays.asList(words).iterator();
		
		while(word_iterator.hasNext()) {
			String word = word_iterator.next();
			word_count++;
			
			// The joining space is counted before the limit check, so a flushed line keeps a
			// trailing space. A line is broken only once the limit is reached, so the word that
			// reaches the limit stays on that line.
			if (line_char_count > 0) {
				line = line + " ";
				line_char_count++;
			}
			 
			if (line_char_count >= max_chars) {
				string_lines.add(line);
				line = word;
				line_char_count = word.length();
				
				// If the word that opens the new line is also the last word, it is added here,
				// because the loop ends after this pass.
				if (word_count >= words.length) {
					string_lines.add(line);
				}
			} else if (word_count >= words.length) {
				line_char_count += word.length();
				line = line + word;
				string_lines.add(line);
			} else {
				line_char_count += word.length();
				// Example with max_chars 10 and "aaaa bbbb cccc": after "bbbb" the count is 9; the
				// space makes it 10, so "aaaa bbbb " is flushed and "cccc" becomes the last line.
				line = line + word;
			}
		}
		
		return string_lines;	
	}
	
	//**************************
	// QUOTE LIST FUNCTIONS
	//**************************	
	public void showQuoteSelectionList() {
		// The database is closed before the list is handed to SongQuoteHandler, so the handler
		// works only on the loaded quotes.
		this.db_accessor.open();
		ArrayList<Quote> quotes = this.db_accessor.getAllQuotes();
		this.db_accessor.close();
		
		this.song_quote_handler.createSongQuoteListDropDown(quotes, fragment_view);
	}
	
	public void setQuoteListGestureListener(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean return_value = true;
				
				if (song_quote_handler.getSongQuoteListView() != null) {
					if (song_quote_handler.getSongQuoteListView().isShown() == false) {
						return_value = gesture_detector.onTouchEvent(event);
					} else {
						// While the quote list is visible, touches on the image are left
						// unconsumed and never reach the gesture detector, so no fling fires.
						return_value = false;
					}
				} else {
					return_value = gesture_detector.onTouchEvent(event);
				}
				
				return return_value;
			}
		});		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The share flag is cleared on every resume, so the next onCreateView goes back to the
		// normal quote-list path.
		this.fragment_pager.image_shared = false;
	}
	
	//**************************
	// GESTURE LISTENER FUNCTIONS
	//**************************	
	@Override
	public void onFlingUpDetected() {
		if (this.meme_created) {
			this.animator.registerListener(this);
			this.animator.setAnimation(this.fragment_view.findViewById(R.id.image), "fling_up");
			this.animator.setSecondaryAnimation(this.fragment_view.findViewById(R.id.share), "bulge");
			this.animator.animate(this.fragment_view.findViewById(R.id.image));
			
			// The first share saves the meme as a file and sets sharing_same_meme; later shares in
			// the same state only cache a copy, so the meme is not saved again.
			if (this.fragment_pager.sharing_same_meme) {
				this.sharing_manager.openShareImageDialog(this.file_manager.cacheImage(this.meme));	
			} else {
				this.sharing_manager.openShareImageDialog(this.file_manager.saveImage(this.meme));
				this.fragment_pager.sharing_same_meme = true;
				this.torch.torch("Meme Saved");
			}
		}
	}

	@Override
	public void onFlingDownDetected() {
		this.animator.registerListener(this);
		this.animator.setAnimation(this.fragment_view.findViewById(R.id.list), "bulge");
		this.animator.animate(this.fragment_view.findViewById(R.id.list));
		
		// A downward fling here reopens the quote list instead of deleting anything.
		showQuoteSelectionList();
	}

	@Override
	public void onAnimationFinished(String animation_type) {
		if (animation_type.equals("fling_up")) {
			
		}
	}
}
