/*
 * Four visibility outcomes: hidden, visible, not considered and dropped.
 */
package app.builtins;

public enum Visibility {

    HIDDEN,

    VISIBLE,

    NOT_CONSIDERED,

    DROP
}
