/*
 * A BaseView that keeps a reference to its aspect-ratio layout listener.
 */
package ad.support;

import android.content.Context;

import app.codec.BaseView;

public final class AspectRatioView extends BaseView {
    public AspectRatioLayoutListener layoutListener;

    public AspectRatioView(Context context) {
        super(context);
    }
}
