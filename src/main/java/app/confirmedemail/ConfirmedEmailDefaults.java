/*
 * Holds only a shared singleton instance and has no other state or behavior.
 */
package app.confirmedemail;

public final class ConfirmedEmailDefaults
{
    public static final ConfirmedEmailDefaults INSTANCE = new ConfirmedEmailDefaults();
}
