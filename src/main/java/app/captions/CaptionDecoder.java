/*
 * Holds the state of one caption window: a styled line buffer, completed lines, and open runs for
 * italic, underline, foreground and background color. Text arrives through append, where a newline
 * seals the buffer into a SpannableString and trims old lines. setStyle and setColors close or
 * open runs as attributes change, and buildLine turns any still-open runs into spans reaching the
 * buffer end. reset returns the fields to their defaults and runs from the constructor; each
 * static table has seven entries.
 */
package app.captions;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import io.bidmachine.u0_2;

import java.util.ArrayList;

public final class CaptionDecoder {

    /**
     * argb(0, 0, 0, 0) yields opaque black and argb(2, 2, 2, 0) opaque white; setColors treats
     * these two as the defaults that need no run.
     */
    public static final int BLACK = argb(0, 0, 0, 0);
    public static final int WHITE = argb(2, 2, 2, 0);

    public static final int[] STYLE_ITALIC;
    public static final int[] STYLE_UNDERLINE;
    public static final int[] TAB_OFFSETS;
    public static final boolean[] FLAG_TRUE_STATES;
    /**
     * Opacity argument 3 gives alpha 0, so this black is fully see-through.
     */
    private static final int COLOR_TRANSPARENT = argb(0, 0, 0, 3);
    public static final int[] FOREGROUND_COLORS;
    public static final int[] BASE_ROW_INDEX = {0, 1, 2, 3, 4, 3, 4};
    public static final int[] INDENT_AMOUNTS = {0, 0, 0, 0, 0, 3, 3};
    public static final int[] BACKGROUND_COLORS;

    public int captionMode;
    public final ArrayList<SpannableString> lines;
    public final SpannableStringBuilder lineBuffer;
    public int indentState;

    /**
     * Run starts are buffer offsets where the current style began, or -1 when it is off;
     * italicStart, colorStart and backgroundStart follow the same rule.
     */
    public int underlineStart;
    public int backgroundColor;
    public int colorState;
    public int indent;
    /**
     * Line limit used by append's trimming; reset sets it to 15.
     */
    public int maxRows;
    public int italicStart;
    public boolean isRollUp;
    public boolean isItalic;
    public int colorStart;
    public int rowIndex;
    public boolean isCursorVisible;
    public int backgroundStart;
    public int column;
    public int baseRow;
    public int defaultBackground;
    public int foregroundColor;

    /**
     * Number of completed lines left after the latest newline's trimming.
     */
    public int rowCount;

    static {
        STYLE_ITALIC = new int[]{0, 0, 0, 0, 0, 2, 0};
        STYLE_UNDERLINE = new int[]{0, 0, 0, 0, 0, 0, 2};
        TAB_OFFSETS = new int[]{3, 3, 3, 3, 3, 3, 1};
        FLAG_TRUE_STATES = new boolean[]{false, false, false, true, true, true, false};
        FOREGROUND_COLORS = new int[]{BLACK, COLOR_TRANSPARENT,
                BLACK, BLACK, COLOR_TRANSPARENT, BLACK,
                BLACK};
        BACKGROUND_COLORS = new int[]{BLACK, BLACK, BLACK, BLACK, BLACK, COLOR_TRANSPARENT, COLOR_TRANSPARENT};
    }

    /**
     * The collections must exist before reset, which clears them.
     */
    public CaptionDecoder() {
        lines = new ArrayList<>();
        lineBuffer = new SpannableStringBuilder();
        reset();
    }

    /**
     * Channel values above 1 become 255 and the rest 0. solid sets alpha: 0 or 1 opaque, 2 gives
     * 127, 3 gives 0, anything else opaque. Example: argb(2, 0, 0, 2) is red at alpha 127.
     */
    public static int argb(int red, int green, int blue, int solid) {
        u0_2.g(red, 4);
        u0_2.g(green, 4);
        u0_2.g(blue, 4);
        u0_2.g(solid, 4);

        int alpha;
        if (solid == 0) {
            alpha = 255;
        } else if (solid == 1) {
            alpha = 255;
        } else if (solid == 2) {
            alpha = 127;
        } else if (solid == 3) {
            alpha = 0;
        } else {
            alpha = 255;
        }
        return Color.argb(alpha, red > 1 ? 255 : 0, green > 1 ? 255 : 0, blue > 1 ? 255 : 0);
    }

    public void append(char ch) {
        if (ch == '\n') {
            // A newline seals the buffer and its open runs as one finished line. Each run still
            // open restarts at offset 0, so its style carries onto the next line.
            lines.add(buildLine());
            lineBuffer.clear();
            if (italicStart != -1) {
                italicStart = 0;
            }
            if (underlineStart != -1) {
                underlineStart = 0;
            }
            if (colorStart != -1) {
                colorStart = 0;
            }
            if (backgroundStart != -1) {
                backgroundStart = 0;
            }
            // Drops the oldest lines until fewer than maxRows and fewer than 15 remain. With
            // maxRows 3, adding a third line removes the first and leaves two.
            while (lines.size() >= maxRows || lines.size() >= 15) {
                lines.remove(0);
            }
            rowCount = lines.size();
        } else {
            lineBuffer.append(ch);
        }
    }

    /**
     * Copies the buffer together with spans already closed by setStyle or setColors, then adds a
     * span from each open run's start to the end. An empty buffer gets no new spans.
     */
    public SpannableString buildLine() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(lineBuffer);
        int length = spannableStringBuilder.length();
        if (length > 0) {
            if (italicStart != -1) {
                spannableStringBuilder.setSpan(
                        new StyleSpan(2), italicStart, length, 33);
            }
            if (underlineStart != -1) {
                spannableStringBuilder.setSpan(
                        new UnderlineSpan(), underlineStart, length, 33);
            }
            if (colorStart != -1) {
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(foregroundColor), colorStart, length, 33);
            }
            if (backgroundStart != -1) {
                spannableStringBuilder.setSpan(
                        new BackgroundColorSpan(backgroundColor), backgroundStart, length, 33);
            }
        }
        return new SpannableString(spannableStringBuilder);
    }

    /**
     * Back to defaults: every run closed (-1), mode 4, 15 rows, white text on black, and rowCount
     * zeroed with the lines.
     */
    public void reset() {
        lines.clear();
        lineBuffer.clear();
        italicStart = -1;
        underlineStart = -1;
        colorStart = -1;
        backgroundStart = -1;
        rowCount = 0;
        isRollUp = false;
        isCursorVisible = false;
        captionMode = 4;
        isItalic = false;
        indent = 0;
        rowIndex = 0;
        baseRow = 0;
        maxRows = 15;
        colorState = 0;
        column = 0;
        indentState = 0;
        backgroundColor = defaultBackground = BLACK;
        foregroundColor = WHITE;
        backgroundColor = BLACK;
    }

    /**
     * For italic and underline each, turning the style off closes the open run as a span ending at
     * the current buffer length and turning it on opens a run there. Repeating the current state
     * leaves the run as it is.
     */
    public void setStyle(boolean italic, boolean underline) {
        if (italicStart != -1) {
            if (!italic) {
                lineBuffer.setSpan(new StyleSpan(2), italicStart, lineBuffer.length(), 33);
                italicStart = -1;
            }
        } else if (italic) {
            italicStart = lineBuffer.length();
        }
        if (underlineStart != -1) {
            if (!underline) {
                lineBuffer.setSpan(
                        new UnderlineSpan(), underlineStart, lineBuffer.length(), 33);
                underlineStart = -1;
            }
        } else if (underline) {
            underlineStart = lineBuffer.length();
        }
    }

    /**
     * A changed color closes the open run as a span up to the current length. Any foreground other
     * than white, or background other than black, then opens a run at the current length and
     * becomes the stored color; passing the default leaves no run open.
     */
    public void setColors(int foregroundColor, int backgroundColor) {
        if (colorStart != -1) {
            if (this.foregroundColor != foregroundColor) {
                lineBuffer.setSpan(
                        new ForegroundColorSpan(this.foregroundColor),
                        colorStart,
                        lineBuffer.length(),
                        33);
                colorStart = -1;
            }
        }
        if (foregroundColor != WHITE) {
            colorStart = lineBuffer.length();
            this.foregroundColor = foregroundColor;
        }
        if (backgroundStart != -1) {
            if (this.backgroundColor != backgroundColor) {
                lineBuffer.setSpan(
                        new BackgroundColorSpan(this.backgroundColor),
                        backgroundStart,
                        lineBuffer.length(),
                        33);
                backgroundStart = -1;
            }
        }
        if (backgroundColor != BLACK) {
            backgroundStart = lineBuffer.length();
            this.backgroundColor = backgroundColor;
        }
    }
}
