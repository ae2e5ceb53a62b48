/*
 * Inflates the tracker test layout once and looks up every view by id in the constructor, so
 * callers reach the views as fields through inflate and getRoot.
 */
package testbinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dalralin.android.R;

/** View binding of the tracker debugger's test page (layout tr_fragment_test). */
public final class FragmentTestBinding implements ViewBinding {
  private final ScrollView rootView;
  public final RadioButton paused;
  public final RadioButton visible;
  public final RadioButton expired;
  public final Button loadAttempted;
  public final Button impressed;
  public final Button clicked;
  public final Button rewarded;
  public final Button rendered;
  public final Button destroyed;
  public final Button shown;
  public final Button loadingStarted;
  public final EditText closed;
  public final Button isLoaded;
  public final TextView debugText;

  /**
   * findViewById returns null for an id the layout lacks, so a field can be null if the layout and
   * these ids drift apart.
   */
  private FragmentTestBinding(ScrollView rootView) {
    this.rootView = rootView;
    this.paused = rootView.findViewById(R.id.paused);
    this.visible = rootView.findViewById(R.id.visible);
    this.expired = rootView.findViewById(R.id.expired);
    this.loadAttempted = rootView.findViewById(R.id.load_attempted);
    this.impressed = rootView.findViewById(R.id.impressed);
    this.clicked = rootView.findViewById(R.id.clicked);
    this.rewarded = rootView.findViewById(R.id.rewarded);
    this.rendered = rootView.findViewById(R.id.rendered);
    this.destroyed = rootView.findViewById(R.id.destroyed);
    this.shown = rootView.findViewById(R.id.shown);
    this.loadingStarted = rootView.findViewById(R.id.loading_started);
    this.closed = rootView.findViewById(R.id.closed);
    this.isLoaded = rootView.findViewById(R.id.is_loaded);
    this.debugText = rootView.findViewById(R.id.debug_text);
  }

  public static FragmentTestBinding inflate(LayoutInflater inflater) {
    // The null parent and false attach flag return the layout's own root unattached; the cast
    // needs that root to be a ScrollView, or it throws ClassCastException.
    return new FragmentTestBinding((ScrollView) inflater.inflate(R.layout.tr_fragment_test, null, false));
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
