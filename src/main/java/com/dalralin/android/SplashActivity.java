/*
 * Starts the startup flow as a coroutine in onCreate and gives it this activity, whose setters
 * collect what the next screen needs: the tab, the public id, the bonus flag and the upgrade
 * variant. Opening a screen is gated: openScreen only records its target until allowNext is
 * called, and the last screen asked for then opens. loaded starts from the stored consent flag and
 * is handed out as a state flow. Once a screen opens, this activity finishes.
 */
package com.dalralin.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwnerKt;

import app.di.LaunchTargetMappings;
import app.di.SessionStore;
import app.di.SplashStartupFlowKt;
import app.di.StartScreen;
import com.dalralin.android.login.RegisterOrLoginActivity;
import com.dalralin.android.main.MainActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The launcher: runs the startup flow (deep links, notification extras, trackers, log in) and
 * opens the register-or-login screen or the main screen.
 */
public class SplashActivity extends Hilt_SplashActivity {
    public static int state;
    public static int initTrigger;
    public static int launchState;

    public final CuApplication app = CuApplication.get();
    public final SessionStore userAuth = SessionStore.Companion.getInstance();
    /**
     * Starts false, so observers see not-loaded until onCreate reads the preference.
     */
    private final MutableStateFlow<Boolean> loaded = StateFlowKt.MutableStateFlow(false);
    private boolean needBonus;
    /**
     * -1 means no tab; only other values go into the intent.
     */
    private int startTab = -1;
    private String publicId;
    private int upgradeVariant;
    private boolean nextAllowed;
    /**
     * Only one screen waits: a second openScreen before allowNext replaces the first.
     */
    private StartScreen pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Consent given earlier counts as loaded, so the next screen opens even in the GDPR flow.
        loaded.setValue(app.preferences().getBoolean("userGaveConsent", false));
        // Launched on lifecycleScope, so the flow is cancelled when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> SplashStartupFlowKt.SplashStartupFlow(this, continuation));
    }

    public CuApplication getCuApplication() {
        return app;
    }

    public MutableStateFlow<Boolean> getLoaded() {
        return loaded;
    }

    public String fetchAutoLoginUrl() {
        return app.getAutoLoginUrl();
    }

    /** Called once the next screen may open; a screen asked for before then opens now. */
    public void allowNext() {
        nextAllowed = true;
        if (pending != null) {
            openScreen(pending);
        }
    }

    public void openScreen(StartScreen screen) {
        if (!nextAllowed) {
            // Saved, not opened; allowNext replays it. Example: openScreen(main) then allowNext()
            // opens main once, because this call returned before any intent was built.
            pending = screen;
            return;
        }
        pending = null;
        Intent intent;
        // The mapping table turns the screen into 1 (register or login) or 2 (main); any other
        // value leaves without opening anything, with pending already cleared.
        switch (LaunchTargetMappings.$EnumSwitchMapping$0[screen.ordinal()]) {
            case 1:
                intent = new Intent(this, RegisterOrLoginActivity.class);
                break;
            case 2:
                intent = new Intent(this, MainActivity.class);
                // No tab asked for (-1): the main screen opens on its default section.
                if (startTab != -1) intent.putExtra("sectionId", startTab);
                // Put even when null; the main screen gets whatever the startup flow set.
                intent.putExtra("publicId", publicId);
                intent.putExtra("needBonus", needBonus);
                intent.putExtra("upgradeVariant", upgradeVariant);
                break;
            default:
                return;
        }
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    public boolean getNeedBonus() {
        return needBonus;
    }

    public void setNeedBonus(boolean needBonus) {
        this.needBonus = needBonus;
    }

    public int getStartTab() {
        return startTab;
    }

    public void setStartTab(int startTab) {
        this.startTab = startTab;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setUpgradeVariant(int upgradeVariant) {
        this.upgradeVariant = upgradeVariant;
    }
}
