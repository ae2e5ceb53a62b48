/*
 * Callback interface with one no-argument method for signalling that something has completed.
 */
package com.dalralin.android;

public interface CompleteListener {
    void onComplete();
}
