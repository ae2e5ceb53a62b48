/*
 * Hosts the help screen by putting a HelpFragment into the single-fragment container on first
 * creation. It also sets the toolbar up as an action bar whose up arrow acts as the back button.
 */
package com.dalralin.android.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalralin.android.MyActivity;
import com.dalralin.android.R;

public class HelpActivity extends MyActivity {

    private static final String TAG = "cpdb-"+HelpActivity.class.getSimpleName();

    /** Request code callers may start this screen with; it returns no result. */
    public static int requestCode = 0;

    public HelpActivity(){}

    public static Intent getStartIntent(Context context){
        return new Intent(context, HelpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        // After a configuration change, the fragment manager restores the earlier fragment by
        // itself, so it is looked up first; adding a new one every time would stack a second copy
        // over it. On a fresh start savedInstanceState is null, so the lookup is skipped.
        Fragment helpFragment = savedInstanceState != null?
                getSupportFragmentManager().findFragmentById(R.id.fl_singleFragment) : null;
        if (helpFragment == null){
            helpFragment = HelpFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_singleFragment, helpFragment);
            ft.commit();
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // get actionBar
        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle(R.string.help_getHelp_title);
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate. It is handled as back rather than
        // as parent navigation, so the user returns to whichever screen opened this one.
        if (id == android.R.id.home) {
            // action bar, go back to previous
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
