/*
 * Runs one of two actions on the host pager when invoked as a Kotlin no-argument function: mode 0
 * shows a new ProfileOptions through the pager's events, and any other mode shows a new
 * LayoutChangeListener; both return Unit.
 */
package app.notice;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoticeAction implements Function0 {
   public final int mode;
   public final NoticePagerFragment host;

   public NoticeAction(NoticePagerFragment host, int mode) {
      this.mode = mode;
      this.host = host;
   }

   @Override
   public final Object invoke() {
      switch (this.mode) {
         case 0:
            ProfileOptions options = new ProfileOptions();
            this.host.events.show(options);
            break;
         default:
            this.host.events.show(new LayoutChangeListener());
            break;
      }

      return Unit.INSTANCE;
   }
}
