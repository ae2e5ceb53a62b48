/*
 * Holds a mutable reference to the application object, which is null until assigned.
 */
package app.di;

import com.dalralin.android.CuApplication;

public final class AppHolder {
    public CuApplication app;
}
