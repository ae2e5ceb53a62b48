package app.photos;

import com.dalralin.android.profile.ProfileData;
import com.dalralin.android.profile.ProfileEventListener;

/**
 * The own profile tab's listener on its loader (ProfileBinding), as ProfileEventForwarder is for
 * the other profile screens. Every event is handled on the UI thread while the tab is added: new
 * data is bound and the load ends once its parts are in (tryLoadComplete); a failed or refreshed
 * load shows the retry overlay (view state 14).
 */
public final class PhotoStateListener implements ProfileEventListener {
    public final AdLoaderState fragment;
    public final int kind;

    public PhotoStateListener(AdLoaderState fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    private void post(Runnable step) {
        if (fragment.isAdded() && fragment.activity != null) {
            fragment.activity.runOnUiThread(step);
        }
    }

    private void bind() {
        post(() -> {
            fragment.bindProfileInfo();
            AdLoaderState.tryLoadComplete(fragment);
        });
    }

    @Override
    public void onLoadingStarted() {
        bind();
    }

    @Override
    public void onLoadingFinished() {
        post(() -> fragment.setViewState(14));
    }

    @Override
    public void onSaved() {
        post(() -> AdLoaderState.tryLoadComplete(fragment));
    }

    @Override
    public void onDataChanged() {
        bind();
    }

    @Override
    public void onDataLoaded(ProfileData pdata) {
        post(() -> {
            fragment.profileData = pdata;
            fragment.bindProfileInfo();
            AdLoaderState.tryLoadComplete(fragment);
        });
    }

    /** The tab shows no switches, so a changed value needs no view update here. */
    @Override
    public void onValueChanged(int id, boolean value) {
    }

    @Override
    public void onRefresh() {
        post(() -> fragment.setViewState(14));
    }
}
