/*
 * A number is in range only when MonitoringEventType.forNumber yields a constant; INSTANCE is one
 * shared, stateless verifier.
 */
package quasavel.v1;

import com.google.protobuf.Internal;

public final class MonitoringEventVerifier implements Internal.EnumVerifier {
  static final Internal.EnumVerifier INSTANCE = new MonitoringEventVerifier();

  @Override
  public final boolean isInRange(int i) {
    return MonitoringEventRequestOuterClass.MonitoringEventType.forNumber(i) != null;
  }
}
