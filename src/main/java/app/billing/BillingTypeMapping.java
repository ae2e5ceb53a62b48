/*
 * Builds a lookup table, indexed by VersionRange ordinal, that maps four constants to case labels
 * 1 to 4; any entry left unset stays 0.
 */
package app.billing;

/** Switch table mapping {@link VersionRange} constants to case labels. */
public abstract class BillingTypeMapping {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[VersionRange.values().length];
    // Each entry has its own try, so a constant missing at run time skips only that entry.
    try {
      mapping[VersionRange.NONE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[VersionRange.V1.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[VersionRange.V2_V4.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[VersionRange.V5_V7.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$0 = mapping;
  }
}
