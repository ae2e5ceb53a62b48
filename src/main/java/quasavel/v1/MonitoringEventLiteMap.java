/*
 * Looks up the MonitoringEventType for a wire number through forNumber and returns that result as
 * is, with no fallback constant.
 */
package quasavel.v1;

import com.google.protobuf.Internal;

public final class MonitoringEventLiteMap implements Internal.EnumLiteMap {
  @Override
  public final Internal.EnumLite findValueByNumber(int i) {
    MonitoringEventRequestOuterClass.MonitoringEventType monitoringEventType = MonitoringEventRequestOuterClass.MonitoringEventType.forNumber(i);
    return monitoringEventType;
  }
}
