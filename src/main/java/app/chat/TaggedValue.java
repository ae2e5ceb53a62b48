package app.chat;

/**
 * Immutable pairing of any value with an int kind tag.
 */
public final class TaggedValue {

    public final int kind;
    public final Object value;
    public TaggedValue(Object value, int kind) {
        this.kind = kind;
        this.value =value;
    }
}
