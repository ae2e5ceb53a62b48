/*
 * Three named choices of where built-in declarations come from, including a fallback.
 */
package app.builtins;

public enum BuiltInsSource {
    FROM_DEPENDENCIES,
    FROM_CLASS_LOADER,
    FALLBACK
}
