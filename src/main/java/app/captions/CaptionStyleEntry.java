/*
 * One style change in a caption line: a color or style code, an underline flag, and the buffer
 * position where it takes effect. position stays mutable so CaptionCueBuilder.backspace can pull
 * it back.
 */
package app.captions;

public final class CaptionStyleEntry {
    public final int color;
    public int position;
    public final boolean underline;

    public CaptionStyleEntry(int foregroundColor, boolean underline, int position) {
        this.color = foregroundColor;
        this.underline = underline;
        this.position = position;
    }
}
