/*
 * Reads the "Format:" line of an ASS subtitle section and records which comma-separated column
 * holds the start, end, style and text fields, plus how many columns there are.
 */
package media.subtitle;

import android.text.TextUtils;

import com.google.common.base.Preconditions;

import com.google.common.base.Ascii;

public final class AssFormat {
    /**
     * Total number of columns in the Format line, counting names that parse did not recognize.
     */
    public final int fieldCount;
    public final int start;
    public final int end;
    /**
     * Column of the style field, or -1 when the Format line has none, because parse accepts a
     * missing style.
     */
    public final int style;
    public final int text;

    public AssFormat(int start, int end, int style, int text, int fieldCount) {
        this.start = start;
        this.end = end;
        this.style = style;
        this.text = text;
        this.fieldCount = fieldCount;
    }

    public static AssFormat parse(String formatLine) {
        // The prefix check is case sensitive, and a line without the prefix throws
        // IllegalArgumentException rather than returning null.
        Preconditions.checkArgument(formatLine.startsWith("Format:"));
        // 7 is the length of the "Format:" prefix
        String[] fields = TextUtils.split(formatLine.substring(7), ",");
        int startIndex = -1;
        int endIndex = -1;
        int styleIndex = -1;
        int textIndex = -1;
        // Names are trimmed and lowercased before matching, and a repeated name keeps its last
        // position. Example: " Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect,
        // Text" gives start 1, end 2, style 3, text 9 and fieldCount 10.
        for (int i = 0; i < fields.length; i++) {
            switch (Ascii.toLowerCase(fields[i].trim())) {
                case "end":
                    endIndex = i;
                    break;
                case "text":
                    textIndex = i;
                    break;
                case "start":
                    startIndex = i;
                    break;
                case "style":
                    styleIndex = i;
                    break;
            }
        }
        // Start, end and text are required, so if any is missing the result is null; this includes
        // a bare "Format:" with nothing after it.
        return (startIndex == -1 || endIndex == -1 || textIndex == -1)
                ? null
                : new AssFormat(startIndex, endIndex, styleIndex, textIndex, fields.length);
    }
}
