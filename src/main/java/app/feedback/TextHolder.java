/*
 * Mutable holder for a single TextView reference kept in title.
 */
package app.feedback;

import android.widget.TextView;

public final class TextHolder {
    public TextView title;
}
