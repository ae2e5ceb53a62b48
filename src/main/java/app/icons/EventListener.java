/*
 * Callback contract receiving ConfirmedEmailEvent instances through onEvent.
 */
package app.icons;

import model.ConfirmedEmailEvent;

public interface EventListener {
    void onEvent(ConfirmedEmailEvent confirmedEmailEvent);
}
