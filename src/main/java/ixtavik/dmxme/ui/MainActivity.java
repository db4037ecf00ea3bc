/*
 * onCreate fills the quotes table once, records whether the camera permission is already held, and
 * attaches a FragmentPager to the pager view. The adapter and the permission flag are public
 * fields that the tabs read. onRequestPermissionsResult refreshes the flag after checkPermissions
 * asks for it. removeCurrentTabAndMoveDown trims the adapter and steps the pager back one tab.
 */
package ixtavik.dmxme.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import ixtavik.dmxme.R;
import ixtavik.dmxme.helpers.db.DBAccessor;
import ixtavik.dmxme.ui.fragments.BaseFragment;

/**
 * The app's one screen: a pager of tabs, home on tab 0. On its first start it fills the quotes
 * table from the songs in res/values/quotes.xml.
 */
public class MainActivity extends FragmentActivity {
    /**
     * There is only one entry, so grant_results[0] in onRequestPermissionsResult is always the
     * camera's result.
     */
    private static final String[] PERMISSIONS = { Manifest.permission.CAMERA };
    /**
     * Sent with the request and echoed back with the result.
     */
    private static final int PERMISSIONS_REQUEST = 1;

    public boolean permissions_granted;
    public FragmentPager fragment_pager;

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        insertQuotesOnFirstStart();
        // checkSelfPermission needs API 23 or later; any state other than granted reads as false.
        permissions_granted = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        fragment_pager = new FragmentPager(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setAdapter(fragment_pager);
    }

    private void insertQuotesOnFirstStart() {
        SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is written only after every song is inserted, so a first start that stops part
        // way repeats the whole fill on the next start.
        if (shared_preferences.getBoolean("quotes_inserted", false)) {
            return;
        }
        DBAccessor db_accessor = new DBAccessor(this);
        db_accessor.open();
        // A fresh table, so the shipped quotes are stored once
        db_accessor.onUpgrade();
        String[] song_titles = getResources().getStringArray(R.array.song_titles);
        TypedArray song_quotes = getResources().obtainTypedArray(R.array.song_quotes);
        for (int song_index = 0; song_index < song_titles.length; song_index++) {
            // Each title takes its quotes from the string array at the same index in song_quotes.
            // Both arrays must be the same length, and each entry must reference a string array.
            db_accessor.insertQuotes(song_titles[song_index], getResources().getStringArray(song_quotes.getResourceId(song_index, 0)));
        }
        // recycle hands the TypedArray back to the system, so it must not be read after this.
        song_quotes.recycle();
        db_accessor.close();
        // commit writes synchronously, before onCreate goes on.
        shared_preferences.edit().putBoolean("quotes_inserted", true).commit();
    }

    // Asks for the permissions; the view that asked is not needed
    public void checkPermissions(View view) {
        requestPermissions(PERMISSIONS, PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int request_code, String[] permissions, int[] grant_results) {
        super.onRequestPermissionsResult(request_code, permissions, grant_results);
        // An empty result, as when the request is cancelled, counts as denied.
        permissions_granted = grant_results.length > 0 && grant_results[0] == PackageManager.PERMISSION_GRANTED;
    }

    public void launchHelpActivity() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    // Closes the current tab and shows the one below it
    public void removeCurrentTabAndMoveDown(BaseFragment fragment, View fragment_view) {
        // On tab 2, removeItems(2) drops tab 2 and every tab after it, and the pager then moves to
        // tab 1.
        int current_tab = pager.getCurrentItem();
        fragment_pager.removeItems(current_tab);
        // Without this call the pager would find that the adapter's count changed and would throw.
        fragment_pager.notifyDataSetChanged();
        pager.setCurrentItem(current_tab - 1);
    }
}
