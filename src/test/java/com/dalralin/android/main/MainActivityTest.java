package com.dalralin.android.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.account.ApiClient;
import app.chat.ChatsFragment;
import app.di.SessionStore;
import app.search.SearchResultsFragment;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.TestFirebase;
import com.dalralin.android.profile.terms.TermsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.AdErrorFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen after log-in: its default tab, switching tabs, the section extra and the terms screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void logIn() {
        TestBackend.start();
        TestFirebase.start();
        SessionStore store = SessionStore.getInstance();
        store.appContext = CuApplication.get();
        String email = "main" + System.nanoTime() + "@example.com";
        assertTrue(AdErrorFactory.INSTANCE.authorizeByUrl(store, ApiClient.register(true, email, "secret1", null, null, 30)));
        store.setUserId(email);
    }

    private static MainActivity land(Intent intent, boolean agreedToTerms) {
        // INTERNET is granted at install on a device; Robolectric grants it when asked.
        shadowOf(CuApplication.get()).grantPermissions(Manifest.permission.INTERNET);
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", agreedToTerms).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The screens the main screen opened (the permission request has no component). */
    private static List<String> startedScreens(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) names.add(next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void landsOnTheLikedTabAndSwitchesTabs() {
        MainActivity main = land(new Intent(), true);
        assertTrue(main.getCurrentFragment() instanceof SearchResultsFragment);
        assertFalse(startedScreens(main).contains(TermsActivity.class.getName()));
        ((BottomNavigationView) main.findViewById(R.id.main_toolbar)).setSelectedItemId(R.id.nav_profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof ChatsFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isHidden());
    }

    @Test
    public void theSectionExtraOpensThatSectionAndTermsShowWhileNotAgreed() {
        MainActivity main = land(new Intent().putExtra("sectionId", MainActivity.SECTION_PROFILE), false);
        assertTrue(main.getCurrentFragment() instanceof ChatsFragment);
        assertTrue(startedScreens(main).contains(TermsActivity.class.getName()));
    }
}
