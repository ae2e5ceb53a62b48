/*
 * ResourceValue wrapping one int resource id, fixed at construction.
 */
package app.chats.state;

public final class IntResource implements ResourceValue {
    public final int resId;

    public IntResource(int i) {
        this.resId = i;
    }
}
