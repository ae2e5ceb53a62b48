/*
 * A callback pair: one success, or one error with a message.
 */
package com.dalralin.android;

/**
 * Result of an action the older screens ask their activity for, such as a storage check.
 */
public interface ActionListener {
    void onSuccess();

    void onError(String message);
}
