/*
 * ColorProducer whose a() returns the stored packed color whatever kind is. Every switch branch
 * returns color, so kind 0 and kind 7 yield the same long.
 */
package app.coins.ui;

import androidx.compose.ui.graphics.ColorProducer;

public final class FixedColorProducer implements ColorProducer {

    public final int kind;
    public final long color;

    public FixedColorProducer(final long color, final int kind) {
        this.kind = kind;
        this.color = color;
    }

    @Override
    public final long a() {
        switch (this.kind) {
            case 2: {
                return this.color;
            }
            case 1: {
                return this.color;
            }
            case 0: {
                return this.color;
            }
            default: {
                return this.color;
            }
        }
    }
}
