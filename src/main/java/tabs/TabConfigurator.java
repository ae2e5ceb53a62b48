/*
 * Labels each tab of a TabLayoutMediator with its one-based position; kind, owner and tabLayout
 * are stored, but labelling uses position alone.
 */
package tabs;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Names the tabs of a pager. Kind 12: the photos screen, one tab a photo, its number.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;
    public final Object owner;
    public final TabLayout tabLayout;

    public TabConfigurator(int kind, Object owner, TabLayout tabLayout) {
        this.kind = kind;
        this.owner = owner;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // position starts at zero, so the first tab reads "1" and the fifth reads "5".
        tab.setText(String.valueOf(position + 1));
    }
}
