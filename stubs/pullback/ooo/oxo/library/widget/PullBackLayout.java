// Stand-in: the PullBackLayout library (ooo.oxo.library:pullbacklayout) is not served by Maven;
// only what the app calls is here. It lays its child out as a FrameLayout; the pull-to-close
// gesture is not there, so its callback is never called.
package ooo.oxo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullBackLayout extends FrameLayout {

    /** Told of the pull gesture, which this stand-in does not have. */
    public interface Callback {
    }

    public Callback callback;

    public PullBackLayout(Context context) {
        super(context);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
