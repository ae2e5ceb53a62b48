package com.dalralin.android;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public abstract class MyActivity extends AppCompatActivity {
    public static int counter;
    public static int o;
    public static int state;

    @Override
    protected void onResume() {
        super.onResume();
        CuApplication.get().topForegroundActivity = this;
    }

    @Override
    protected void onPause() {
        if (CuApplication.get().topForegroundActivity == this) {
            CuApplication.get().topForegroundActivity = null;
        }
        super.onPause();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        CuApplication.get().registerUserAction();
    }

    /** Set by screens that lay themselves out under the system bars; their fragments add no insets. */
    public boolean isCompact;
    /** The application, as the screens reach it. */
    public CuApplication getApp() {
        return CuApplication.get();
    }

    /** Sets up the screen's toolbar as its action bar when the layout has one. */
    public void initViews() {
        android.view.View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof androidx.appcompat.widget.Toolbar) {
            setSupportActionBar((androidx.appcompat.widget.Toolbar) toolbar);
        }
    }

    /** Whether the permission the app cannot work without (the network) is granted. */
    public boolean checkPermissions() {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Tells the user when there is no network connection. */
    public void checkNetwork() {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (manager != null && manager.getActiveNetwork() == null) {
            android.widget.Toast.makeText(this, R.string.main_noConnection_error, android.widget.Toast.LENGTH_LONG).show();
        }
    }

    /** Screens with a bottom navigation show or hide it; the others have none. */
    public void setBottomNavVisible(boolean visible) {
    }
}
