/*
 * Collects one caption region's text and style changes and turns them into a positioned Cue.
 * Characters go into one line buffer capped at 32, style entries mark where color, italic and
 * underline change, and finished lines wait in lines. buildText applies the entries as spans over
 * the current buffer. buildCue joins the finished lines with that text, takes horizontal alignment
 * and position from indent, tab offset and text length, and takes the vertical line from column,
 * mode and row.
 */
package app.captions;

import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

import media.track.Cue;

public final class CaptionCueBuilder {
    /**
     * Caption mode: buildCue only auto-aligns in mode 2, and only in mode 1 shifts low line values
     * by row.
     */
    public int mode;
    public final StringBuilder lineBuffer = new StringBuilder();

    public int row;
    public int column;
    public int tabOffset;

    public int indent;
    /**
     * Style change points in position order; buildText treats each entry as starting a run that
     * lasts until the next entry's position.
     */
    public final ArrayList<CaptionStyleEntry> spans = new ArrayList<>();
    public final ArrayList<SpannableString> lines = new ArrayList<>();


    public CaptionCueBuilder(int captionMode, int captionRegionRows) {
        this.mode = captionMode;
        spans.clear();
        lines.clear();
        lineBuffer.setLength(0);
        // Starting at column 15 puts a new builder's cue on the bottom-counted branch in buildCue
        // (15 - 17 = -2).
        this.column = 15;
        this.indent = 0;
        this.tabOffset = 0;
        this.row = captionRegionRows;
    }

    public void append(char ch) {
        // Characters past the 32nd are dropped silently, keeping the buffer within the 32 columns
        // buildCue measures against.
        if (lineBuffer.length() < 32) {
            lineBuffer.append(ch);
        }
    }

    public void backspace() {
        int backspaceIndex = lineBuffer.length();
        if (backspaceIndex > 0) {
            lineBuffer.delete(backspaceIndex - 1, backspaceIndex);
            int i = spans.size() - 1;
            // Entries that sat at the old buffer end are pulled back by one so they don't point
            // past the shortened text. The scan stops at the first entry with another position,
            // which relies on entries being in position order.
            while (i >= 0 && spans.get(i).position == backspaceIndex) {
                (spans.get(i)).position = backspaceIndex - 1;
                i--;
            }
        }
    }

    public Cue buildCue(int alignment) {
        SpannableStringBuilder cueStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            cueStringBuilder.append(lines.get(i));
            cueStringBuilder.append('\n');
        }
        cueStringBuilder.append(buildText());
        // Null only when there are no finished lines and no buffered text, because each finished
        // line adds a newline.
        if (cueStringBuilder.length() == 0) {
            return null;
        }

        int positionAnchor;
        int startPadding = indent + tabOffset;
        // Padding is measured against 32 columns. Example: indent 4, tab offset 0 and 20
        // characters give startPadding 4, endPadding 8 and paddingDelta -4.
        int endPadding = (32 - startPadding) - cueStringBuilder.length();
        int paddingDelta = startPadding - endPadding;
        // Integer.MIN_VALUE means the caller chose no alignment. In mode 2, text whose paddings
        // differ by less than 3, or that overflows, gets anchor 1, and text with more padding on
        // the left gets 2. Everything else gets 0, as does the example above with delta -4.
        if (alignment == Integer.MIN_VALUE) {
            if (mode == 2 && (Math.abs(paddingDelta) < 3 || endPadding < 0)) {
                alignment = 1;
            } else if (mode == 2 && paddingDelta > 0) {
                alignment = 2;
            } else {
                alignment = 0;
            }
        }
        float f = 0.5f;
        // Anchor 1 keeps position 0.5. Otherwise the column is mapped into 0.1..0.9 for columns
        // 0..32, using the text's end column for anchor 2 and its start for others. Example: start
        // column 4 gives 4 / 32 * 0.8 + 0.1 = 0.2.
        if (alignment != 1) {
            positionAnchor = alignment == 2 ? 32 - endPadding : startPadding;
            f = ((positionAnchor / 32.0f) * 0.8f) + 0.1f;
        }
        int lineValue = this.column;
        // Columns above 7 count from the bottom, so 15 gives -2. In mode 1 a smaller value is
        // shifted by row - 1, so column 3 with row 2 gives 2. Otherwise the column is used as is.
        float lineAnchor = lineValue > 7 ? lineValue - 17 : mode == 1 ? lineValue - (row - 1) : lineValue;
        return new Cue(cueStringBuilder, Layout.Alignment.ALIGN_NORMAL,
                null, null, lineAnchor, 1, Integer.MIN_VALUE, f, alignment, Integer.MIN_VALUE,
                -3.4028235E38f, -3.4028235E38f, -3.4028235E38f, false, -16777216, Integer.MIN_VALUE, 0.0f);
    }

    public SpannableString buildText() {
        // Walks the entries in order, opening underline, italic and color runs at an entry's
        // position and closing a run when a later entry turns it off, then closes still-open runs
        // at the buffer end.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(lineBuffer);
        int length = spannableStringBuilder.length();
        int underlineStartPosition = -1;
        int italicStartPosition = -1;
        int currentForegroundColor = -1;
        int nextForegroundColor = -1;
        int foregroundEntryStartPosition = 0;
        boolean italic = false;
        for (int i = 0; i < spans.size(); i++) {
            CaptionStyleEntry styleEntry = spans.get(i);
            boolean underline = styleEntry.underline;
            int style = styleEntry.color;
            // 8 leaves the style unchanged, 7 is italic, other values pick a color
            if (style != 8) {
                // An italic entry keeps the previous color, while a color entry turns italic off.
                italic = style == 7;
                if (style != 7) {
                    nextForegroundColor = CaptionRowDecoder.STYLE_COLORS[style];
                }
            }
            int position = styleEntry.position;
            int nextPosition = i + 1 < spans.size() ? (spans.get(i + 1)).position : length;
            // Entries sharing a position with the next one only update the carried italic and
            // color state. So among several changes at one spot, only the last decides which runs
            // open or close there, and the skipped entries' underline flags are ignored.
            if (position != nextPosition) {
                if (underlineStartPosition != -1 && !underline) {
                    spannableStringBuilder.setSpan(
                            new UnderlineSpan(), underlineStartPosition, position, 33);
                    underlineStartPosition = -1;
                } else if (underlineStartPosition == -1 && underline) {
                    underlineStartPosition = position;
                }
                if (italicStartPosition != -1 && !italic) {
                    com.applovin.shadow.okhttp3.internal.http2.a_2.v(
                            2, spannableStringBuilder, italicStartPosition, position, 33);
                    italicStartPosition = -1;
                } else if (italicStartPosition == -1 && italic) {
                    italicStartPosition = position;
                }
                // A color span is set only when the color changes. The first color just records
                // where it starts, since currentForegroundColor is still -1.
                if (nextForegroundColor != currentForegroundColor) {
                    if (currentForegroundColor != -1) {
                        spannableStringBuilder.setSpan(
                                new ForegroundColorSpan(currentForegroundColor), foregroundEntryStartPosition,
                                position, 33);
                    }
                    currentForegroundColor = nextForegroundColor;
                    foregroundEntryStartPosition = position;
                }
            }
        }
        // A run starting at the buffer end would be empty, so no span is set for it.
        if (underlineStartPosition != -1 && underlineStartPosition != length) {
            spannableStringBuilder.setSpan(new UnderlineSpan(), underlineStartPosition, length,
                    33);
        }
        if (italicStartPosition != -1 && italicStartPosition != length) {
            com.applovin.shadow.okhttp3.internal.http2.a_2.v(
                    2, spannableStringBuilder, italicStartPosition, length, 33);
        }
        if (foregroundEntryStartPosition != length && currentForegroundColor != -1) {
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(currentForegroundColor),
                    foregroundEntryStartPosition,
                    length,
                    33);
        }
        return new SpannableString(spannableStringBuilder);
    }

    /**
     * Empty only with no style entries, no finished lines and no buffered characters; a builder
     * holding just style entries is not empty.
     */
    public boolean isEmpty() {
        return spans.isEmpty()
                && lines.isEmpty()
                && lineBuffer.length() == 0;
    }
}
