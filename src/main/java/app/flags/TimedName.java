/*
 * Pairs a name with the clock's elapsedRealtime reading taken at construction.
 */
package app.flags;

public final class TimedName {
   public final String name;
   public final long timestamp;

   public TimedName(AppMeasurementImpl appmeasurementimpl, String name) {
      this.name = name;
      this.timestamp = appmeasurementimpl.getClock().elapsedRealtime();
   }
}
