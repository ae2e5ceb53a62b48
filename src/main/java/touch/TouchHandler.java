/*
 * Listens to touches for two screens chosen by kind and consumes every touch it gets.
 */
package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import app.photos.ProfilePhotosFragment;

/**
 * Touches on a screen's views by kind. Kind 5: the photos section's "no photos" panel; a tap loads
 * the photos again. Kind 6: the own profile tab's overlay, which only keeps touches from the views
 * under it.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final Object owner;
    public final int kind;

    public TouchHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the finger lift reloads, so one tap triggers one reload; any kind other than 6
        // casts owner to the photos fragment.
        if (kind != 6 && event.getAction() == MotionEvent.ACTION_UP) {
            ((ProfilePhotosFragment) owner).reload();
        }
        // Consuming every event keeps it from the views below.
        return true;
    }
}
