/*
 * Runs one of two deferred jobs for a notice list, chosen by the action code given at
 * construction. Action 0 puts the list in view state 101 and starts a NoticeLoader with mode 1 on
 * the fragment's loader, on a new thread. Any other action first checks that the fragment is the
 * application's current fragment. It then maps the fragment's notice type to a section name and a
 * counter key, and starts a BackgroundTask for them on a new thread.
 */
package app.notice;

import app.task.BackgroundTask;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final NoticeListFragment fragment;

    public ActionRunnable(NoticeListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                NoticeListFragment fragment = this.fragment;
                fragment.setViewState(101);
                ClassMetadata loader = fragment.loader;
                loader.getClass();
                new Thread(new NoticeLoader(loader, 1)).start();
                return;
            }
            default: {
                NoticeListFragment fragment = this.fragment;
                // When the application's current fragment is another one, this action does
                // nothing.
                if (fragment.cuApplication.currentFragment == fragment) {
                    ClassMetadata classMetadata = fragment.loader;
                    int uiIndex = fragment.noticeType;
                    com.google.android.material.shape.e_2 callback = new com.google.android.material.shape.e_2();
                    classMetadata.getClass();
                    // Type 2 maps to Visitors and visitorsCount, 4 to ILiked and ilikeCount, 8 to
                    // Liked and likedCount, and 16 to LikedYouMatched and likedYouMatchedCount.
                    // Any other type gives null for both, so no task starts.
                    String section = uiIndex != 2 ? uiIndex != 4 ? uiIndex != 8 ? uiIndex != 16 ? null : "LikedYouMatched" : "Liked" : "ILiked" : "Visitors";
                    String counterKey = uiIndex != 2 ? uiIndex != 4 ? uiIndex != 8 ? uiIndex != 16 ? null : "likedYouMatchedCount" : "likedCount" : "ilikeCount" : "visitorsCount";
                    if (section != null) {
                        new Thread(new BackgroundTask(section, counterKey, callback)).start();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
