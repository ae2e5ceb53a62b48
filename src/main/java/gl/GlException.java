/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package gl;

/** An OpenGL call reported an error. */
public final class GlException extends Exception {
    public GlException(String message) {
        super(message);
    }
}
