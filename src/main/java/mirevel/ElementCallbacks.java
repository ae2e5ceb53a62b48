/*
 * AdScheduler subclass that forwards dismiss and stop to the owning AdPhase's listener, when one
 * is set. It turns deselect into an OnMute event and select into an OnUnMute event on the
 * inherited bus, and it reads its name from that bus.
 */
package mirevel;

import app.icons.AdScheduler;

import app.image.ImageLoadQueue;

import app.model.MraidController;

public final class ElementCallbacks extends AdScheduler {
    public final AdPhase controller;

    public ElementCallbacks(AdPhase adPhase, ImageLoadQueue imageLoadQueue) {
        super(imageLoadQueue);
        this.controller = adPhase;
    }

    @Override
    public final void dismiss() {
        // The listener is read once into a local, so the null check and the call act on the same
        // listener even if the field changes between them.
        PhaseListener listener = this.controller.listener;
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public final String getName() {
        return (String) bus.name;
    }

    @Override
    public final void onDeselected(Integer value) {
        // Deselection maps to mute and selection maps to unmute, with the given value passed
        // through unchanged.
        bus.emit(MraidController.OnMute, value);
    }

    @Override
    public final void onSelected(Integer value) {
        bus.emit(MraidController.OnUnMute, value);
    }

    @Override
    public final void stop() {
        PhaseListener listener = this.controller.listener;
        if (listener != null) {
            listener.onStopped();
        }
    }
}
