/*
 * Mutable holder for a single TextView reference kept in title.
 */
package app.feedback;

import android.widget.TextView;

public final class TitleHolder {
    public TextView title;
}
