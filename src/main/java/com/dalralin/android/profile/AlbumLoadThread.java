package com.dalralin.android.profile;

import loading.CancellableThread;

/**
 * The album load of the photos screen; the screen keeps it only to call it off on a reload.
 */
public final class AlbumLoadThread extends CancellableThread {
}
