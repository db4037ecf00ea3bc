/*
 * Drives the workspace page: a saved grey photo is opened from the library, a quote is chosen, and
 * the meme is checked by counting pixels in the rendered bitmap. Setup grants the permission,
 * writes a 300 × 400 JPEG into workspace_gallery, starts MainActivity, and taps the library and
 * then its only thumbnail. Views are looked up through the added WorkspaceDetailsFragment, because
 * the gallery page also holds an image with the same id. Text size, rotation and font are stepped
 * through the page's buttons, and fling gestures open the quote list or share. Private line
 * breaking is reached by reflection.
 */
package ixtavik.dmxme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ixtavik.dmxme.ui.MainActivity;
import ixtavik.dmxme.ui.fragments.details.WorkspaceDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.io.FileOutputStream;
import java.time.Duration;

/** A saved photo opened from the library in the workspace, made into a meme and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkspaceTest {
    private MainActivity activity;

    @Before
    public void openWorkspaceFromTheLibrary() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // FileProvider's path cache is static, so it has to be cleared before this test's share
        // can resolve files in its own data folder.
        forgetFileProviderPaths();
        // A grey portrait photo, saved where the camera saves
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        File photos = new File(RuntimeEnvironment.getApplication().getFilesDir(), "workspace_gallery");
        photos.mkdirs();
        // The photo goes into workspace_gallery, which the library lists; the only thumbnail is
        // this photo.
        try (FileOutputStream output = new FileOutputStream(new File(photos, "photo_1700000000000.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, output);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity.findViewById(R.id.library));
        tap(((ViewGroup) activity.findViewById(R.id.grid)).getChildAt(0));
    }

    // Each test has a data folder of its own; FileProvider keeps the first one it saw
    static void forgetFileProviderPaths() throws Exception {
        // Reflection on FileProvider's private static sCache field; clearing the map makes the
        // next lookup build paths from the current files folder.
        Field file_provider_paths = FileProvider.class.getDeclaredField("sCache");
        file_provider_paths.setAccessible(true);
        ((Map<?, ?>) file_provider_paths.get(null)).clear();
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // A view of the workspace page; the gallery beside it has an image too
    private View find(int id) {
        // If no workspace fragment is added, workspace() returns null and this throws
        // NullPointerException.
        return workspace().getView().findViewById(id);
    }

    private Fragment workspace() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The fragment manager can list fragments that are no longer attached, so only an
            // added workspace fragment counts.
            if (fragment instanceof WorkspaceDetailsFragment && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }

    private void tap(int id) {
        tap(find(id));
    }

    // A quick vertical swipe over the meme
    private void fling(int distance) {
        View image = find(R.id.image);
        // The swipe starts at (160, 200), the middle of the 320-wide meme.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
        // The move is halfway along and the release is at full distance, 20 ms in all: 150 px in
        // 20 ms reads as a fast fling. A positive distance swipes down and a negative one up.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 200 + distance / 2, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 160, 200 + distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private View quoteList() {
        // The quote list is the second child of the image container while it is open, and null
        // once closed.
        return ((ViewGroup) find(R.id.image_container)).getChildAt(1);
    }

    private ViewGroup songs() {
        return (ViewGroup) find(R.id.scroll_category);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) find(R.id.image)).getDrawable()).getBitmap();
    }

    private void chooseQuote(int song, int quote) {
        View song_item = songs().getChildAt(song);
        tap(song_item);
        // The first tap expands the song's quotes; the second picks one of them.
        tap(((ViewGroup) song_item.findViewById(R.id.scroll_item)).getChildAt(quote));
    }

    // The first row, from the top, that the meme's text inks on the grey photo (give or take the smoothed edge and the letters taller than M)
    private int firstInkedRow() {
        Bitmap meme = shown();
        for (int y = 0; y < meme.getHeight(); y++) {
            for (int x = 0; x < meme.getWidth(); x++) {
                // The reference is the red channel at the left edge, half way down, where the grey
                // photo shows through. A red difference above 40 counts as ink. If no pixel
                // differs, the method returns -1.
                if (Math.abs(Color.red(meme.getPixel(x, y)) - Color.red(meme.getPixel(0, meme.getHeight() / 2))) > 40) {
                    return y;
                }
            }
        }
        return -1;
    }

    private int pixelsOf(int color) {
        Bitmap meme = shown();
        int count = 0;
        for (int y = 0; y < meme.getHeight(); y++) {
            for (int x = 0; x < meme.getWidth(); x++) {
                // Only exact colour matches count, so smoothed edge pixels of the text are left
                // out.
                count += meme.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    private Uri sharedUri() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing wraps the send intent in a chooser, and the file's URI is the inner intent's
        // stream extra.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    @Test
    public void libraryOpensThePhotoUprightUnderTheSongList() {
        // The library's photo opens in page 2, the workspace.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(320, shown().getWidth());
        // The 300 × 400 photo scaled to 320 wide is 400 × 320 / 300 = 426.7, rounded to 427 px
        // high.
        assertEquals(427, shown().getHeight());
        assertEquals(4, songs().getChildCount());
        assertEquals("Paper Crown", ((TextView) songs().getChildAt(0).findViewById(R.id.song_title)).getText().toString());
        assertEquals("Monday Again", ((TextView) songs().getChildAt(3).findViewById(R.id.song_title)).getText().toString());

        ViewGroup quotes = (ViewGroup) songs().getChildAt(2).findViewById(R.id.scroll_item);
        tap(songs().getChildAt(2));
        // The first tap on a song fills its list with four quotes; the second tap empties it
        // again.
        assertEquals(4, quotes.getChildCount());
        assertEquals("Say it louder, say it twice", ((TextView) quotes.getChildAt(1).findViewById(R.id.line_1)).getText().toString());
        tap(songs().getChildAt(2));
        assertEquals(0, quotes.getChildCount());

        tap(R.id.close);
        assertNull(quoteList());
        assertTrue(find(R.id.list).isShown());
        // With the list closed and no quote chosen, no white text is drawn on the photo.
        assertEquals(0, pixelsOf(Color.WHITE));
        tap(R.id.list);
        assertTrue(quoteList().isShown());
    }

    @Test
    public void aChosenQuoteIsDrawnOverThePhoto() {
        chooseQuote(1, 0);
        assertNull(quoteList());
        Bitmap meme = shown();
        // At the default text size the text starts 10 px from the top, give or take 2.
        assertEquals(10, firstInkedRow(), 2);
        // White text on a black outline, at the top and at the bottom; none in the middle
        for (int[] band : new int[][] { { 0, 100 }, { 300, 427 } }) {
            int white = 0, black = 0;
            for (int y = band[0]; y < band[1]; y++) {
                for (int x = 0; x < 320; x++) {
                    white += meme.getPixel(x, y) == Color.WHITE ? 1 : 0;
                    black += meme.getPixel(x, y) == Color.BLACK ? 1 : 0;
                }
            }
            assertTrue(white > 500 && black > 500);
        }
        for (int x = 0; x < 320; x++) {
            // The middle row is all one colour, so no text is drawn between the top and bottom
            // lines.
            assertEquals(meme.getPixel(0, 200), meme.getPixel(x, 200));
        }
        for (int id : new int[] { R.id.share, R.id.list, R.id.text_up, R.id.text_down, R.id.rotate_left, R.id.rotate_right, R.id.current_font }) {
            assertTrue(find(id).isShown());
            assertEquals(1f, find(id).getAlpha(), 0);
        }
        // The chosen quote is kept in the workspace page's arguments, which is what lets the page
        // be rebuilt.
        assertEquals("Window fogged and the seat is cold", activity.fragment_pager.getArgs("workspace").getString("quote_line_1"));
    }

    @Test
    public void textSizeSetsTheTextOffsetsAndLandscapeShrinksIt() {
        chooseQuote(0, 0);
        // Starting from the 40 px default, each text_up adds 2 px, so five taps reach 50.
        int white_at_40 = pixelsOf(Color.WHITE);
        for (int i = 0; i < 5; i++) {
            tap(R.id.text_up);
        }
        // 50 px and more: 20 px from the top
        assertEquals(20, firstInkedRow(), 2);
        assertTrue(pixelsOf(Color.WHITE) > white_at_40);
        tap(R.id.rotate_right);
        // Landscape: 50 * 240 / 320 = 38 px, 10 px from the top
        assertEquals(320, shown().getWidth());
        assertEquals(240, shown().getHeight());
        assertEquals(10, firstInkedRow(), 2);
        // The rotation is kept in the page's arguments as degrees, here 90.
        assertEquals(90, activity.fragment_pager.getArgs("workspace").getInt("total_image_rotation"));
        tap(R.id.rotate_left);
        assertEquals(427, shown().getHeight());
        assertEquals(20, firstInkedRow(), 2);
        // One step down, to 48 px, falls below 50 and the offset drops to 10 px.
        tap(R.id.text_down);
        assertEquals(10, firstInkedRow(), 2);
        // Nine more steps down bring 48 to 30 px, the lowest size still 10 px from the top; one
        // more, to 28, moves it to 5 px.
        for (int i = 0; i < 9; i++) {
            tap(R.id.text_down);
        }
        // 30 px: still 10; below 30: 5
        assertEquals(10, firstInkedRow(), 2);
        tap(R.id.text_down);
        assertEquals(5, firstInkedRow(), 2);
    }

    @Test
    public void fontListAndRebuildKeepTheMeme() {
        chooseQuote(0, 1);
        // White pixel counts differ between fonts, so they show which font drew the text.
        int white_in_impact = pixelsOf(Color.WHITE);
        View font_drawer = find(R.id.font_drawer);
        tap(R.id.current_font);
        assertTrue(font_drawer.isShown());
        tap(R.id.times_new_roman_bold);
        assertEquals(View.GONE, font_drawer.getVisibility());
        assertNotEquals(white_in_impact, pixelsOf(Color.WHITE));
        // The chosen font is stored in the default shared preferences, where the line breaking
        // reads it.
        assertEquals("fonts/times_new_roman_bold.ttf", PreferenceManager.getDefaultSharedPreferences(activity).getString("font_file_path", null));
        int white_in_times = pixelsOf(Color.WHITE);

        tap(R.id.rotate_left);
        // A downward fling over the meme opens the quote list.
        fling(150);
        assertTrue(quoteList().isShown());
        tap(R.id.close);

        // Away to home and back: the page is rebuilt from its arguments
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Leaving for home and coming back to page 2 makes the workspace page rebuild itself from
        // its arguments.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Still landscape after the rebuild, so the rotation came back from the arguments.
        assertEquals(240, shown().getHeight());
        tap(R.id.rotate_right);
        // Back to portrait, the white count matches the earlier Times text, so the font was also
        // kept.
        assertEquals(white_in_times, pixelsOf(Color.WHITE));
    }

    @Test
    public void shareSavesTheMemeOnceThenSharesACachedCopy() {
        chooseQuote(3, 2);
        tap(R.id.share);
        File[] memes = new File(activity.getFilesDir(), "meme_gallery").listFiles();
        // The first share saves the meme into meme_gallery, toasts, and shares that saved file.
        assertEquals(1, memes.length);
        assertEquals("Meme Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(memes[0].getName(), sharedUri().getLastPathSegment());
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(memes[0].getPath());
        // A pixel in the top text band matches between screen and file, so the file holds the meme
        // with its text.
        assertEquals(shown().getPixel(160, 30), saved.getPixel(160, 30));

        fling(-150);
        // An upward fling shares again without saving a second file; the share goes out as the
        // cached copy shared_meme.png.
        assertEquals(1, new File(activity.getFilesDir(), "meme_gallery").listFiles().length);
        assertEquals("shared_meme.png", sharedUri().getLastPathSegment());
    }

    @Test
    public void linesBreakByTheCharactersThatFitInTheChosenFont() throws Exception {
        // lineBreakString is private, so it is taken by reflection with its (String, int, int)
        // signature and made accessible.
        Method line_break = WorkspaceDetailsFragment.class.getDeclaredMethod("lineBreakString", String.class, int.class, int.class);
        line_break.setAccessible(true);
        Fragment fragment = workspace();
        // Impact: 100 px / 10 px + 1 = 11 characters; a longer word keeps a line of its own
        assertEquals(Arrays.asList("aaaa bbbb cccc"), line_break.invoke(fragment, "aaaa bbbb cccc", 100, 10));
        // The 12-character word is longer than the limit, so it keeps a line of its own; the run
        // of spaces after it shrinks to one trailing space.
        assertEquals(Arrays.asList("aaaaaaaaaaaa ", "bb"), line_break.invoke(fragment, "aaaaaaaaaaaa   bb", 100, 10));
        // Empty text still gives one empty line.
        assertEquals(Arrays.asList(""), line_break.invoke(fragment, "", 100, 10));
        // Arial Black: 10 - 2 = 8 characters
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("font_file_path", "fonts/arial_black.ttf").commit();
        assertEquals(Arrays.asList("aaaa bbbb ", "cccc"), line_break.invoke(fragment, "aaaa bbbb cccc", 100, 10));
    }
}
