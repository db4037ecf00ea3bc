/*
 * Checks the saved-meme gallery end to end through MainActivity under Robolectric. The setup
 * writes three one-colour PNG memes into the app's meme_gallery folder, each with a later
 * modification time than the one before. It grants the camera permission, starts the activity and
 * taps the gallery button. The tests then read the grid's children, matching each one to its file
 * by the thumbnail's centre colour and by a date title made from the file's time. Tapping a
 * thumbnail opens that meme's page, where share and delete act on the file and on the pager.
 */
package ixtavik.dmxme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ixtavik.dmxme.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.time.Duration;

/** The meme gallery and a saved meme, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Meme i is filled with COLORS[i], so a thumbnail's centre colour tells which file it shows.
     */
    private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };
    private final File[] memes = new File[3];
    private MainActivity activity;

    @Before
    public void saveThreeMemesAndOpenTheGallery() throws Exception {
        // The permission has to be granted before the activity is built; without it the buttons
        // only ask for it and stay on home.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each test gets a fresh data folder, so FileProvider's cached paths from an earlier test
        // are cleared before sharing.
        WorkspaceTest.forgetFileProviderPaths();
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "meme_gallery");
        folder.mkdirs();
        for (int i = 0; i < 3; i++) {
            Bitmap meme = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            meme.eraseColor(COLORS[i]);
            memes[i] = new File(folder, "meme_170000000000" + i + ".png");
            try (FileOutputStream output = new FileOutputStream(memes[i])) {
                meme.compress(Bitmap.CompressFormat.PNG, 100, output);
            }
            // Files are one day apart, from 1700000000000 for meme 0 to two days later for meme 2,
            // so newest first is the order 2, 1, 0.
            memes[i].setLastModified(1700000000000L + i * 86400000L);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity.findViewById(R.id.gallery));
    }

    private void tap(View view) {
        view.performClick();
        // Advancing the main looper by two seconds lets posted and delayed work, such as loading
        // the thumbnails, finish before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private ViewGroup grid() {
        return activity.findViewById(R.id.grid);
    }

    private int colorOf(View view) {
        // Throws ClassCastException if the view is not an ImageView holding a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        // The centre pixel avoids any scaled or smoothed edge; each source meme is a single
        // colour, so any inner pixel names it.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    // The gallery's thumbnails, newest first, each with its save date as the title
    private void assertGalleryShows(int... meme_indexes) {
        assertEquals(meme_indexes.length, grid().getChildCount());
        for (int i = 0; i < meme_indexes.length; i++) {
            View item = grid().getChildAt(i);
            assertEquals(COLORS[meme_indexes[i]], colorOf(item.findViewById(R.id.image)));
            // The expected title is the file's lastModified time in the default locale's date-time
            // format.
            String title = DateFormat.getDateTimeInstance().format(new Date(memes[meme_indexes[i]].lastModified()));
            assertEquals(title, ((TextView) item.findViewById(R.id.text)).getText().toString());
        }
    }

    @Test
    public void galleryShowsTheMemesAndOpensTheTappedOne() {
        // Page 1 of the pager is the gallery.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertGalleryShows(2, 1, 0);

        // Child 1 is meme 1, the green one; opening it moves the pager to page 2.
        tap(grid().getChildAt(1));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(((TextView) grid().getChildAt(1).findViewById(R.id.text)).getText(), ((TextView) activity.findViewById(R.id.title)).getText());
    }

    @Test
    public void aSavedMemeIsSharedAsACopyAndDeleted() {
        tap(grid().getChildAt(1));
        // The meme page is found as the grandparent of its delete button, so its image is the one
        // the page shows and not a gallery thumbnail.
        View meme_page = (View) activity.findViewById(R.id.delete).getParent().getParent();
        assertEquals(Color.GREEN, colorOf(meme_page.findViewById(R.id.image)));

        tap(meme_page.findViewById(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("shared_meme.png", shared.getLastPathSegment());
        // Still three files in the folder, so sharing a saved meme writes its copy somewhere other
        // than the gallery folder.
        assertEquals(3, memes[0].getParentFile().listFiles().length);

        tap(meme_page.findViewById(R.id.delete));
        assertFalse(memes[1].exists());
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // After the delete the pager drops back to two pages and shows the gallery again, which
        // has reloaded without the green meme.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertGalleryShows(2, 0);

        // The same index in the new list is the next older meme
        tap(grid().getChildAt(1));
        // The delete button is looked up again because the meme page was rebuilt for the newly
        // opened meme.
        tap(activity.findViewById(R.id.delete));
        assertFalse(memes[0].exists());
        assertGalleryShows(2);
    }
}
