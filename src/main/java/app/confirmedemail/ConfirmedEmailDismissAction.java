/*
 * A stateless singleton action, which ConfirmedEmailCallbackRunner variant 0 sends to its handler.
 */
package app.confirmedemail;

public final class ConfirmedEmailDismissAction
{
    public static final ConfirmedEmailDismissAction INSTANCE = new ConfirmedEmailDismissAction();
}
