/*
 * A mutable width-by-height pair; toString prints the width first, so new Size(2f, 3f) gives
 * "2.0x3.0".
 */
package app.animation;

public final class Size {
    public float height;
    public float width;

    @Override
    public final String toString() {
        return this.width + "x" + this.height;
    }

    /**
     * Defaults to a 1 by 1 size, not zero.
     */
    public Size() {
        this(1.0f, 1.0f);
    }

    public Size(float f, float f2) {
        this.width = f;
        this.height = f2;
    }
}
