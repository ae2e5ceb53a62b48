/*
 * Switches the given view to a hardware layer when run; kind and view are fixed at construction.
 */
package runnables;

import android.view.View;

/**
 * Start action of a card's spring-back: the view animates on a hardware layer, which the end
 * action releases.
 */
public final class ViewTask implements Runnable {
    public final int kind;
    public final View view;

    public ViewTask(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        // A null paint leaves the layer with default paint settings.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
