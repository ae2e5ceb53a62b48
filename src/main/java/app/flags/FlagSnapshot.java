/*
 * Immutable holder that ties a name to a value map, a ConfigSource and a zzim config.
 */
package app.flags;

import com.google.android.gms.internal.measurement.zzim;

import java.util.Map;

public final class FlagSnapshot {
  public final String name;
  public final Map values;
  public final ConfigSource source;
  public final zzim config;

  public FlagSnapshot(String n, Map v, ConfigSource src, zzim cfg) {
    name = n;
    values = v;
    source = src;
    config = cfg;
  }
}
