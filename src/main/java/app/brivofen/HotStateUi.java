/*
 * Holds three visibility and enablement flags as an immutable value, and builds equality, hashing
 * and the text form from those same flags.
 */
package app.brivofen;

import app.text.CommonHelpers;

public final class HotStateUi {
  public final boolean welcomeBonusVisible;
  public final boolean onlineEnabled;
  public final boolean aiVisible;

  public HotStateUi(boolean welcomeBonusVisible, boolean onlineEnabled, boolean aiVisible) {
    this.welcomeBonusVisible = welcomeBonusVisible;
    this.onlineEnabled = onlineEnabled;
    this.aiVisible = aiVisible;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HotStateUi)) {
      return false;
    }
    HotStateUi other = (HotStateUi) o;
    // Flags are compared in declaration order, and the first mismatch returns false.
    if (welcomeBonusVisible != other.welcomeBonusVisible) {
      return false;
    }
    if (onlineEnabled != other.onlineEnabled) {
      return false;
    }
    return aiVisible == other.aiVisible;
  }

  /**
   * Folds the flags in declaration order with multiplier 31; for example, all three true gives
   * (1231*31+1231)*31+1231 = 1222383.
   */
  @Override
  public final int hashCode() {
    // 1231 and 1237 are the Boolean.hashCode values for true and false.
    return ((welcomeBonusVisible ? 1231 : 1237) * 31 + (onlineEnabled ? 1231 : 1237)) * 31
        + (aiVisible ? 1231 : 1237);
  }

  @Override
  public final String toString() {
    // The builder, the last flag and the closing parenthesis go to CommonHelpers.appendAndBuild,
    // which produces the returned string.
    return CommonHelpers.appendAndBuild(
        new StringBuilder("HotStateUi(isWelcomeBonusVisible=")
            .append(welcomeBonusVisible)
            .append(", isOnlineEnabled=")
            .append(onlineEnabled)
            .append(", isAiVisible="),
        aiVisible,
        ")");
  }
}
