/*
 * Binds the four text views of a scroll-view layout, looking each one up once in the private
 * constructor, and returns the scroll view as the root; inflate is the only way to build one.
 */
package homebinding;

import android.view.LayoutInflater;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dalralin.android.R;

/** View binding of the tracker debugger's home page (layout tr_fragment_home). */
public final class FragmentHomeBinding implements ViewBinding {
  private final ScrollView rootView;
  public final TextView firstInitText;
  public final TextView sdkConfigText;
  public final TextView sdkDataText;
  public final TextView appDataText;

  private FragmentHomeBinding(ScrollView rootView) {
    this.rootView = rootView;
    this.firstInitText = rootView.findViewById(R.id.first_init_text);
    this.sdkConfigText = rootView.findViewById(R.id.sdk_config_text);
    this.sdkDataText = rootView.findViewById(R.id.sdk_data_text);
    this.appDataText = rootView.findViewById(R.id.app_data_text);
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the view comes back unattached, and the caller
    // adds it.
    return new FragmentHomeBinding((ScrollView) inflater.inflate(R.layout.tr_fragment_home, null, false));
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
