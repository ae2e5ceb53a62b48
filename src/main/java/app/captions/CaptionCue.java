/*
 * Pairs a display Cue, built from styled caption text and placement values, with the row it came
 * from. The constructor fills the Cue's remaining slots with fixed values. Only the text,
 * alignment, line and position values and the window color vary between instances.
 */
package app.captions;

import android.text.Layout;
import android.text.SpannableStringBuilder;

import app.image.ItemComparator;

import media.track.Cue;

public final class CaptionCue {
    public static final ItemComparator DEFAULT_STYLE = new ItemComparator(2);
    public final Cue cue;
    public final int line;

    public CaptionCue(SpannableStringBuilder cueText,
               Layout.Alignment textAlignment,
               float captionLine,
               int captionLineAnchor,
               float captionPosition,
               int captionPositionAnchor,
               boolean hasWindowColor,
               int windowColor,
               int row) {
        // Without a window color a fixed default replaces the passed value, so the Cue never
        // carries whatever the caller put in windowColor.
        if (!hasWindowColor) {
            windowColor = -16777216;
        }

        this.cue = new Cue(
                cueText,
                textAlignment,
                null,
                null,
                captionLine,
                0,
                captionLineAnchor,
                captionPosition,
                captionPositionAnchor,
                Integer.MIN_VALUE,
                -3.4028235E38f,
                -3.4028235E38f,
                -3.4028235E38f,
                hasWindowColor,
                windowColor,
                Integer.MIN_VALUE,
                0.0f);
        this.line = row;
    }
}
