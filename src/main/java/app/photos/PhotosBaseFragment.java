package app.photos;

import android.content.Context;

import androidx.annotation.NonNull;

import app.callbacks.CallbackHub;
import app.di.BaseFragment;

import com.dalralin.android.CuApplication;
import com.dalralin.android.MyActivity;

import core.TabPage;

/**
 * Base of the photos section: its activity and application at hand, a reload when the main screen
 * asks for fresh data, and onBecameActive each time the section is shown.
 */
public abstract class PhotosBaseFragment extends BaseFragment implements TabPage {
    public MyActivity activity;
    public CuApplication application;
    public CallbackHub navigation;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = mAct;
        application = CuApplication.get();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        onBecameActive();
    }

    public void onBecameActive() {
    }

    @Override
    public void onStartAction() {
        reload();
    }

    @Override
    public void onItemSelected(CallbackHub callbackHub) {
        navigation = callbackHub;
    }

    @Override
    public void onFinish() {
    }
}
