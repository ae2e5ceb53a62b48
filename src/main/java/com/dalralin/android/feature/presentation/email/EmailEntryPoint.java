/*
 * Empty interface; ActivityContextListener casts the activity's generated component to it while
 * injecting.
 */
package com.dalralin.android.feature.presentation.email;

public interface EmailEntryPoint {
}
