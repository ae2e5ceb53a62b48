/*
 * Checked exception that carries only a message string, nothing more.
 */
package app.error;

public final class ReferrerException extends Exception {

    public ReferrerException(String message) {
        super(message);
    }

}
