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
}
