/*
 * Holds a scroll view and its text view. Unlike the inflated bindings it has no inflate or bind,
 * so the caller builds both views and passes them in.
 */
package databinding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of a scrolling text: the tracker debugger's log and stat pages. */
public final class ScrollTextBinding implements ViewBinding {
  private final ScrollView rootView;
  public final TextView textView;

  public ScrollTextBinding(ScrollView rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
