/*
 * Unit-level checks of the app's building blocks, each on its own. SongCreator groups quotes by
 * song, and DBAccessor splits lines into the quotes table and empties it. FilePathComparator
 * orders saved file paths, and GridImageScroller keeps a GridLayout's children in step with a list
 * of ImageItems. Only the grid test needs an Activity, as the context that inflates item_image.
 */
package ixtavik.dmxme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import ixtavik.dmxme.helpers.FilePathComparator;
import ixtavik.dmxme.helpers.SongCreator;
import ixtavik.dmxme.helpers.db.DBAccessor;
import ixtavik.dmxme.objects.ImageItem;
import ixtavik.dmxme.objects.Quote;
import ixtavik.dmxme.objects.Song;
import ixtavik.dmxme.objects.scrollers.GridImageScroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules the app rests on: songs, the quotes table, the gallery's order and its grid. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void quotesAreGroupedIntoSongsInFirstSeenOrder() {
        // a1 and a2 share the song "A" with b1 between them, so grouping has to gather quotes that
        // are not adjacent.
        Quote a1 = new Quote(1, "A", "a", "1"), b1 = new Quote(2, "B", "b", "1"), a2 = new Quote(3, "A", "a", "2");
        SongCreator song_creator = new SongCreator(new ArrayList<>(Arrays.asList(a1, b1, a2)));
        // Songs stay null until createSongs runs; the constructor only stores the quotes.
        assertNull(song_creator.getSongs());
        song_creator.createSongs();
        ArrayList<Song> songs = song_creator.getSongs();
        assertEquals(2, songs.size());
        assertEquals("A", songs.get(0).getSongTitle());
        assertEquals(Arrays.asList(a1, a2), songs.get(0).getQuotes());
        assertEquals(Arrays.asList(b1), songs.get(1).getQuotes());
    }

    @Test
    public void quoteLinesSplitOnPipesAndRowsWithoutASongAreLeftOut() {
        DBAccessor db_accessor = new DBAccessor(RuntimeEnvironment.getApplication());
        db_accessor.open();
        // onUpgrade empties the quotes table, as the end of this test shows, so the inserts start
        // from zero rows.
        db_accessor.onUpgrade();
        // Each string is one quote split on pipes. An empty piece between two pipes is skipped, a
        // third piece is not kept, and a line with no pipe gets an empty second line.
        db_accessor.insertQuotes("S", new String[] { "one|two", "three||four", "five|six|seven", "eight" });
        // A row with a null song is stored but left out of getAllQuotes, which returns four quotes
        // and not five.
        db_accessor.insertQuote(null, "no", "song");
        ArrayList<Quote> quotes = db_accessor.getAllQuotes();
        assertEquals(4, quotes.size());
        String[][] lines = { { "one", "two" }, { "three", "four" }, { "five", "" }, { "eight", "" } };
        for (int i = 0; i < 4; i++) {
            assertEquals("S", quotes.get(i).getSong());
            assertEquals(lines[i][0], quotes.get(i).getLine1());
            assertEquals(lines[i][1], quotes.get(i).getLine2());
        }
        db_accessor.onUpgrade();
        assertEquals(0, db_accessor.getAllQuotes().size());
        db_accessor.close();
    }

    @Test
    public void savedFilesAreOrderedNewestFirstByName() {
        // The folders differ and are out of order, so the sort can only come from the number in
        // the file name: 3, then 2, then 1.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/b/meme_1700000000001.png", "/c/meme_1700000000003.png", "/a/meme_1700000000002.png"));
        paths.sort(new FilePathComparator());
        assertEquals(Arrays.asList("/c/meme_1700000000003.png", "/a/meme_1700000000002.png", "/b/meme_1700000000001.png"), paths);
    }

    @Test
    public void gridKeepsOneChildPerItemInPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridLayout grid = new GridLayout(activity);
        // The scroller inflates item_image for each ImageItem into the given grid.
        GridImageScroller scroller = new GridImageScroller(activity, grid, R.layout.item_image);
        scroller.addView(new ImageItem("a", null));
        scroller.addView(new ImageItem("c", null));
        // Inserting at index 1 shifts "c" to index 2 instead of replacing it.
        scroller.insertView(new ImageItem("b", null), 1);
        assertTitles(grid, "a", "b", "c");
        scroller.replaceView(new ImageItem("B", null), 1);
        assertTitles(grid, "a", "B", "c");
        scroller.removeView(0);
        // An index past the end is ignored rather than throwing.
        scroller.removeView(5);
        assertTitles(grid, "B", "c");
        // updateViews replaces the whole set, here two children with three.
        scroller.updateViews(new ArrayList<>(Arrays.asList(new ImageItem("x", null), new ImageItem("y", null), new ImageItem("z", null))));
        assertTitles(grid, "x", "y", "z");
    }

    private void assertTitles(GridLayout grid, String... titles) {
        assertEquals(titles.length, grid.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            View item = grid.getChildAt(i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.text)).getText().toString());
        }
    }
}
