/*
 * Answers three flag-driven questions: whether a name is in a comma-separated flag list, which
 * base URL to use for a key, and whether a key falls inside a percentage rollout. The URL and
 * rollout checks read configStore and serviceRegistry, and each is passed through
 * ensureInitialized before use.
 */
package app.flags;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.zzgo;

public final class RolloutEvaluator extends MeasurementComponent
{

    public RolloutEvaluator(AppMeasurementImpl appmeasurementimpl)
    {
        super(appmeasurementimpl);
    }

    // Whether s appears (case-insensitively) in the comma-separated list held by the listedNames flag.
    public static final boolean isListed(String s)
    {
        String list = ((String)FlagDefaults.listedNames.resolve(null));
        // An empty or null list matches nothing.
        if(TextUtils.isEmpty(list))
        {
            return false;
        }
        // Entries are trimmed, so the list "a, B" matches s equal to "b"; a null s throws once the
        // list is non-empty.
        String[] entries = list.split(",");
        int i = entries.length;
        for(int j = 0; j < i; j++)
        {
            if(s.equalsIgnoreCase(entries[j].trim()))
            {
                return true;
            }
        }

        return false;
    }

    public final String buildHostUrl(String s)
    {
        ConfigStore configstore = appMeasurement.configStore;
        AppMeasurementImpl.ensureInitialized(configstore);
        String prefix = configstore.getHostPrefix(s);
        // The prefix is prepended to the base URL's authority, so prefix eu turns authority host
        // into eu.host while scheme, path and query stay the same.
        if(!TextUtils.isEmpty(prefix))
        {
            Uri uri = Uri.parse((String)FlagDefaults.baseUrl.resolve(null));
            Uri.Builder builder = uri.buildUpon();
            builder.authority(prefix + "." + uri.getAuthority());
            return builder.build().toString();
        } else
        {
            return (String)FlagDefaults.baseUrl.resolve(null);
        }
    }

    public final boolean isInRollout(String s, String s1) {
        ConfigStore configstore = appMeasurement.configStore;
        AppMeasurementImpl.ensureInitialized(configstore);
        zzgo config = configstore.getRolloutConfig(s);
        // A missing rollout config or experiment record means the key is not in the rollout.
        if (config == null)
            return false;
        ServiceRegistry serviceregistry = appMeasurement.serviceRegistry;
        AppMeasurementImpl.ensureInitialized(serviceregistry);
        ExperimentRecord experimentrecord = serviceregistry.getRecord(s);
        if (experimentrecord == null)
            return false;
        // A config whose zzv() is true and whose zzi().zza() equals 100 admits every caller.
        if (config.zzv() && config.zzi().zza() == 100) {
            return true;
        }
        // When neither shortcut applies, the bucket is abs(s1.hashCode() % 100), which lies in
        // 0..99. A remainder of -37 gives bucket 37, which is inside a rollout of 40 but not one
        // of 37; an empty s1 is never in.
        RolloutSettings rolloutsettings = ((AppContext) (context)).rolloutSettings;
        AppContext.ensureInitialized(rolloutsettings);
        if (rolloutsettings.isEnabledFor(s, experimentrecord.getId())) {
            return true;
        }
        // Otherwise bucket by the hash of s1 against the rollout percentage.
        return !TextUtils.isEmpty(s1) && Math.abs(s1.hashCode() % 100) < config.zzi().zza();
    }
}
