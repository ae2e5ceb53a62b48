/*
 * An action that shows PremiumBannerFragment over the given activity, passing the bitmap through
 * the fragment's static sharedBitmap field.
 */
package app.di;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import ad.support.ShakeCallback;

import com.dalralin.android.MyActivity;
import com.dalralin.android.purchase.PremiumBannerFragment;

public final class ShowPurchaseDialogAction implements wb.a_2 {
    public final MyActivity activity;
    public final Bitmap bitmap;

    public ShowPurchaseDialogAction(MyActivity myActivity, Bitmap bitmap) {
        this.activity = myActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke() {
        int i = MyActivity.counter;
        FragmentActivity activity = this.activity;
        activity.getClass();
        // The static field is overwritten on each call, so two quick calls leave only the second
        // bitmap there.
        PremiumBannerFragment.sharedBitmap = this.bitmap;
        PremiumBannerFragment premiumBannerFragment = new PremiumBannerFragment();
        premiumBannerFragment.viewModel = new ShakeCallback(1, premiumBannerFragment, activity);

        // getTag is still null here because the fragment has not been added yet, so it is shown
        // without a tag.
        premiumBannerFragment.show(activity.getSupportFragmentManager(), premiumBannerFragment.getTag());
        return ib.E_2.INSTANCE;
    }
}
