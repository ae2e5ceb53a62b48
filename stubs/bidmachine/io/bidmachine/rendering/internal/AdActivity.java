// Stand-in: BidMachine is not served by Maven; its full-screen ad activity is a plain Activity here.
package io.bidmachine.rendering.internal;

import android.app.Activity;

public class AdActivity extends Activity {
}
