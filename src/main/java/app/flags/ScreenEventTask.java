/*
 * Carries one screen-related job whose generic fields mean different things for each kind. Kind 0
 * updates the binder's last-screen key and ScreenInfo. Kind 1 forwards a property write to
 * ConfigService. Any other kind strips the screen keys from a Bundle and logs a screen_view event
 * through ScreenTracker.
 */
package app.flags;

import android.os.Bundle;

public final class ScreenEventTask implements Runnable {
    public final int kind;
    public final Object screenName;
    public final Object screenClass;
    public final Object extra;
    public final long timestamp;
    public final Object owner;

    public ScreenEventTask(Object owner, Object screenName, Object screenClass, Object extra, long timestamp, int i) {
        this.kind = i;
        this.screenName = screenName;
        this.screenClass = screenClass;
        this.extra = extra;
        this.timestamp = timestamp;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String screenKey = (String) this.screenClass;
                ServiceBinder owner = (ServiceBinder) this.owner;
                Object name = this.screenName;
                // A null name clears lastScreen only when no key is recorded or the recorded key
                // matches, so clearing one screen leaves another screen's record in place.
                if (name == null) {
                    AppMeasurementImpl impl = owner.measurement;
                    impl.getScheduler().checkOnWorkerThread();
                    String lastKey = impl.lastScreenKey;
                    if (lastKey == null || lastKey.equals(screenKey)) {
                        impl.lastScreenKey = screenKey;
                        impl.lastScreen = null;
                    }
                } else {
                    Object screenExtra = this.extra;
                    // The ScreenInfo takes extra first, then name, then the timestamp.
                    ScreenInfo screenInfo = new ScreenInfo((String) screenExtra, (String) name, this.timestamp);
                    AppMeasurementImpl impl2 = owner.measurement;
                    impl2.getScheduler().checkOnWorkerThread();
                    String lastKey2 = impl2.lastScreenKey;
                    // A non-null name always replaces both the key and the screen, whatever the
                    // previous key was.
                    if (lastKey2 != null) {
                        lastKey2.equals(screenKey);
                    }
                    impl2.lastScreenKey = screenKey;
                    impl2.lastScreen = screenInfo;
                }
                break;
            case 1:
                // In kind 1, screenName and screenClass hold the property's two strings and extra
                // holds its value, which is passed right after the timestamp.
                Object extra = this.extra;
                long timestamp = this.timestamp;
                ((ConfigService) this.owner).setProperty(timestamp, extra, (String) this.screenName, (String) this.screenClass);
                break;
            default:
                Bundle bundle = (Bundle) this.screenName;
                // Removing screen_name and screen_class before buildEventParams keeps them out of
                // the generated parameters. The bundle is changed in place.
                bundle.remove("screen_name");
                bundle.remove("screen_class");
                ScreenTracker screenTracker = (ScreenTracker) this.owner;
                ExperimentStore store = ((AppContext) screenTracker.host).experimentStore;
                AppContext.checkInitialized(store);
                Bundle bundle2 = store.buildEventParams("screen_view", bundle, null, false);
                // In this kind, screenClass and extra hold ScreenInfo objects, passed as the two
                // screens to logScreenView with the fixed true option.
                screenTracker.logScreenView((ScreenInfo) this.screenClass, (ScreenInfo) this.extra, this.timestamp, true, bundle2);
                break;
        }
    }
}
