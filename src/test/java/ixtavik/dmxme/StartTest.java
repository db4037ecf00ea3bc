/*
 * Checks MainActivity's home screen, its help button, and how its buttons behave before and after
 * the camera permission is granted. A fresh activity is built for each test. A tap runs the queued
 * main-looper work before the asserts. Permission answers are delivered by calling
 * onRequestPermissionsResult directly, as the system would.
 */
package ixtavik.dmxme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import ixtavik.dmxme.helpers.db.DBAccessor;
import ixtavik.dmxme.objects.Quote;
import ixtavik.dmxme.ui.HelpActivity;
import ixtavik.dmxme.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The start, help and the permissions, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from its own freshly
     * set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private ViewPager pager() {
        return activity.findViewById(R.id.pager);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Plain idle runs only tasks already due and does not advance the clock, unlike the
        // two-second idle the gallery tests use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsHomeWithTheShippedQuotesStored() {
        assertEquals(0, pager().getCurrentItem());
        for (int id : new int[] { R.id.help, R.id.capture, R.id.gallery, R.id.library }) {
            assertTrue(activity.findViewById(id).isShown());
        }
        DBAccessor db_accessor = new DBAccessor(activity);
        db_accessor.open();
        ArrayList<Quote> quotes = db_accessor.getAllQuotes();
        db_accessor.close();
        // The shipped quotes are 13 rows; the first belongs to "Paper Crown" and the last to
        // "Monday Again".
        assertEquals(13, quotes.size());
        assertEquals("Paper Crown", quotes.get(0).getSong());
        assertEquals("I made myself a paper crown", quotes.get(0).getLine1());
        assertEquals("and wore it all across the town", quotes.get(0).getLine2());
        assertEquals("Monday Again", quotes.get(12).getSong());

        // A second start does not store them again
        Robolectric.buildActivity(MainActivity.class).setup();
        // The accessor is reopened because it was closed above.
        db_accessor.open();
        assertEquals(13, db_accessor.getAllQuotes().size());
        db_accessor.close();
    }

    @Test
    public void helpOpensTheHelpScreen() {
        tap(R.id.help);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPermissionsTheButtonsAskAndStayHome() {
        for (int id : new int[] { R.id.capture, R.id.gallery, R.id.library }) {
            tap(id);
            // Each button, with the permission missing, asks for the camera permission and adds no
            // page: the pager keeps only home.
            assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(1, pager().getAdapter().getCount());
            assertEquals(0, pager().getCurrentItem());
        }
        // The system answers: granted
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Both steps are needed: the shadow application must report the permission as held, and
        // the callback with request code 1 tells the activity the answer.
        activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_GRANTED });
        tap(R.id.library);
        // With permissions held, the library opens page 1, whose grid is shown.
        assertEquals(1, pager().getCurrentItem());
        assertTrue(activity.findViewById(R.id.grid).isShown());
    }

    @Test
    public void deniedPermissionsKeepAsking() {
        activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_DENIED });
        tap(R.id.gallery);
        // A denied answer leaves the permissions_granted flag false, and the next tap asks again
        // instead of moving the pager.
        assertFalse(activity.permissions_granted);
        assertEquals(0, pager().getCurrentItem());
    }
}
