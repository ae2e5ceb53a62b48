/*
 * Immutable UI state with two flags, online enabled and AI visible, compared by value so that two
 * states with the same flags are equal and hash alike.
 */
package app.notice;

public final class NoticeStateUi {
   public final boolean isOnlineEnabled;
   public final boolean isAiVisible;

   public NoticeStateUi(boolean isOnlineEnabled, boolean isAiVisible) {
      this.isOnlineEnabled = isOnlineEnabled;
      this.isAiVisible = isAiVisible;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NoticeStateUi)) {
         return false;
      } else {
         NoticeStateUi state = (NoticeStateUi)other;
         boolean onlineEnabled = state.isOnlineEnabled;
         if (this.isOnlineEnabled != onlineEnabled) {
            return false;
         } else {
            return this.isAiVisible == state.isAiVisible;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Uses the Boolean.hashCode values, 1231 for true and 1237 for false, combined as online *
      // 31 + ai; both flags true give 1231 * 31 + 1231 = 39392.
      short aiHash = 1231;
      short onlineHash;
      if (this.isOnlineEnabled) {
         onlineHash = 1231;
      } else {
         onlineHash = 1237;
      }

      if (!this.isAiVisible) {
         aiHash = 1237;
      }

      return onlineHash * 31 + aiHash;
   }

   @Override
   public final String toString() {
      // For example, prints NoticeStateUi(isOnlineEnabled=true, isAiVisible=false).
      StringBuilder builder = new StringBuilder();
      builder.append("NoticeStateUi(isOnlineEnabled=");
      builder.append(this.isOnlineEnabled);
      builder.append(", isAiVisible=");
      builder.append(this.isAiVisible);
      builder.append(")");
      return builder.toString();
   }
}
