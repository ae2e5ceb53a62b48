/*
 * Lazily captures the device's current total UTC offset in minutes and a lowercase
 * language-country tag on first access, then serves the cached values through its getters.
 */
package app.flags;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LocaleTimeInfo extends LazyComponent {
    public long timezoneOffsetMinutes;
    public String localeTag;

    public LocaleTimeInfo(AppContext appContext) {
        super(appContext);
    }

    @Override
    public final boolean onInitialize() {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 15 and 16 are ZONE_OFFSET and DST_OFFSET, both in milliseconds. For
        // UTC+1 with daylight saving, 3600000 + 3600000 converts to 120 minutes.
        this.timezoneOffsetMinutes = TimeUnit.MINUTES.convert(calendar.get(15) + calendar.get(16), TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Lowercasing with Locale.ENGLISH keeps the result independent of the default locale's
        // casing rules. For en_US the parts passed on are en, - and us.
        Locale locale2 = Locale.ENGLISH;
        this.localeTag = androidx.compose.ui.a_2.I(language.toLowerCase(locale2), "-", locale.getCountry().toLowerCase(locale2));
        return false;
    }

    public final long getTimezoneOffsetMinutes() {
        ensureInitialized();
        return this.timezoneOffsetMinutes;
    }

    public final String getLocaleTag() {
        ensureInitialized();
        return this.localeTag;
    }
}
