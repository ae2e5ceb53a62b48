/*
 * Loads the frontend params three times through a use case over the repository with no remote
 * answer. Only the app-held params change between loads, which shows which source wins each time.
 */
package app.configrepo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import app.configcache.CustomConfigCacheValidator;
import app.configlocal.CustomConfigLocalSource;
import app.configstore.CustomConfigStore;
import app.source.DataSource;
import app.usecase.UseCase;
import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;
import com.dalralin.android.feature.data.config.api.model.FrontParams;
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefs.AppPreferences;

/** The frontend params through the use case over the repository, without the backend's answer: the defaults, the ones the app holds, then the stored ones. */
@RunWith(RobolectricTestRunner.class)
public class CustomConfigRepositoryTest {

    private static FrontendParamsResponse load(UseCase useCase) throws InterruptedException {
        // runBlocking drives the suspend loader to its result from plain Java; the lambda passes
        // its continuation straight to loadFrontendParams.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> useCase.loadFrontendParams(cont));
    }

    @Test
    public void heldParamsAreKeptInTheStore() throws Exception {
        TestBackend.start();
        Context context = CuApplication.get();
        Moshi moshi = new Moshi.Builder().addLast(new KotlinJsonAdapterFactory()).build();
        // The validator gets its own shared-preferences file, so its state stays apart from the
        // app's other preferences.
        CustomConfigCacheValidator validator = new CustomConfigCacheValidator(3600000L, context.getSharedPreferences("CustomConfigCacheValidator.pref", 0), "CustomConfigCacheValidator");
        // No remote here: the params come from the app's, then from the store.
        CustomConfigStore store = new CustomConfigStore(new CustomConfigLocalSource(context), moshi);
        UseCase useCase = new UseCase(new CustomConfigRepository(validator, new DataSource(new Object(), 11), store));
        AppPreferences.get().setFrontParams(null);
        // With neither held nor stored params, the flag comes back null rather than a default.
        assertNull(load(useCase).getFrontParams().isAppOpenAds());

        // Only one key arrives, so the adapter builds the rest from their defaults.
        FrontParams held = moshi.adapter(FrontParams.class).fromJson("{\"is_app_open_ads\":true}");
        // Once the app holds params, the load returns their value.
        AppPreferences.get().setFrontParams(held);
        assertEquals(Boolean.TRUE, load(useCase).getFrontParams().isAppOpenAds());

        // Clearing the held params leaves the value stored by the previous load, so this check
        // depends on the load above having run first.
        AppPreferences.get().setFrontParams(null);
        assertEquals(Boolean.TRUE, load(useCase).getFrontParams().isAppOpenAds());
    }
}
