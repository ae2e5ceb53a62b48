/*
 * Passes row clicks from the own profile tab's child pages back to its AdLoaderState. Kind plays
 * no part in any of the three callbacks.
 */
package app.photos;

import com.dalralin.android.profile.LanguageSelectionListener;
import com.dalralin.android.profile.ProfileFragment2;

/**
 * Rows of the own profile tab's child pages (settings, editor, account) report here: the account
 * row opens ProfileFragment2, back steps out of the child page, and an applied edit makes the tab
 * rebind its info when the child closes.
 */
public final class ReferrerHolder implements LanguageSelectionListener {
    public final AdLoaderState fragment;
    public final int kind;

    public ReferrerHolder(AdLoaderState fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onPrimaryRowClick() {
        ProfileFragment2 child = new ProfileFragment2();
        // The new page reports its rows back to this same holder.
        child.emptyView = this;
        fragment.showFragment(child);
    }

    @Override
    public void onTertiaryRowClick() {
        fragment.goBack();
    }

    @Override
    public void onQuaternaryRowClick() {
        // Only sets a flag; nothing is rebound here.
        fragment.needsRefresh = true;
    }
}
