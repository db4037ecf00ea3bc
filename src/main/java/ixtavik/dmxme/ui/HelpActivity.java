/*
 * Shows the fixed help layout and keeps no state; MainActivity.launchHelpActivity starts it.
 */
package ixtavik.dmxme.ui;

import android.app.Activity;
import android.os.Bundle;

import ixtavik.dmxme.R;

/**
 * The help screen: how to make, share and delete a meme.
 */
public class HelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
