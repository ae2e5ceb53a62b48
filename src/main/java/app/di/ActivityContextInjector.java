/*
 * Hooks dependency setup into the activity's context-available callback, which androidx runs at
 * the start of onCreate. The kind picks the activity: 0 means the splash activity and any other
 * value means the main activity. Each branch checks and sets the activity's injected flag, so a
 * repeated callback does the work only once. For the main activity it reads the shared app
 * component from the activity's generated component and fills the reward checker and app services
 * fields. Those fields must not be read before this listener has run.
 */
package app.di;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

import com.dalralin.android.Hilt_SplashActivity;
import com.dalralin.android.MyActivity;
import com.dalralin.android.SplashActivity;
import com.dalralin.android.main.Hilt_MainActivity;
import com.dalralin.android.main.MainActivity;

import reward.CheckerEmailConfirmedRewardMediator;
import services.AppServices;

public final class ActivityContextInjector implements OnContextAvailableListener {
      public final int kind;
      public final MyActivity activity;

      public ActivityContextInjector(MyActivity myActivity, int i) {
            this.kind = i;
            this.activity = myActivity;
      }

      @Override
      public final void onContextAvailable(Context context) {
            switch (this.kind) {
                  case 0:
                        // The cast needs the activity to match the kind; a kind 0 listener on the
                        // main activity throws ClassCastException.
                        Hilt_SplashActivity hilt_SplashActivity = (Hilt_SplashActivity) this.activity;
                        if (!hilt_SplashActivity.injected) {
                              hilt_SplashActivity.injected = true;
                              SplashActivityInjector splashInjector = (SplashActivityInjector) hilt_SplashActivity.generatedComponent();
                              SplashActivity splashActivity = (SplashActivity) hilt_SplashActivity;
                              return;
                        }
                        return;
                  default:
                        Hilt_MainActivity hilt_MainActivity = (Hilt_MainActivity) this.activity;
                        // The flag is set before the fields are filled, so any later call on this
                        // activity skips straight to return.
                        if (!hilt_MainActivity.injected) {
                              hilt_MainActivity.injected = true;
                              ActivityInjector mainInjector = (ActivityInjector) hilt_MainActivity.generatedComponent();
                              MainActivity mainActivity = (MainActivity) hilt_MainActivity;
                              // The cast fails unless the main activity component is an
                              // SingletonComponentImpl.
                              AppComponent singletonComponentImpl = ((SingletonComponentImpl) mainInjector).appModule;
                              // Both fields are filled from singleton-scoped providers, so every
                              // main activity shares the same reward checker.
                              mainActivity.checkerEmailConfirmedRewardMediator = (CheckerEmailConfirmedRewardMediator) singletonComponentImpl.rewardMediator.get();
                              // Unlike the mediator, the services object is created anew for each
                              // injected activity.
                              mainActivity.appServices = new AppServices();
                              return;
                        }
                        return;
            }
      }
}
