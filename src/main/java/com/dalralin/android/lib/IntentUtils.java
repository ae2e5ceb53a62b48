/*
 * Builds intents only; starting them, and the case where no app answers, is left to the caller.
 */
package com.dalralin.android.lib;

import android.content.Intent;
import android.net.Uri;

/**
 * Builders of the intents the older screens hand to other apps.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * A mailto intent, so only mail apps answer it; the address, subject and body are filled in.
     */
    public static Intent getSendEmailIntent(String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // EXTRA_EMAIL takes an array of addresses, so the one address is wrapped in a one-element
        // array.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    /** The system's details screen of the given app, where its notifications can be allowed. */
    public static Intent getAppDetailsIntent(String packageName) {
        // The data is package:<name>, for example package:com.dalralin.android for this app.
        return new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }
}
