/*
 * Wraps a single notice type number that is fixed when the holder is built.
 */
package app.notice;

public final class NoticeTypeHolder {
   public final int type;

   public NoticeTypeHolder(int type) {
      this.type = type;
   }
}
