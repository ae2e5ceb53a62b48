/*
 * Turns a boxed wire number into its DiagnosticEventType, giving UNRECOGNIZED when forNumber finds
 * nothing; a non-Integer argument fails the cast.
 */
package quasavel.v1;

import com.google.protobuf.Internal;

public final class DiagnosticEventConverter implements Internal.ListAdapter.Converter {
  @Override
  public final Object convert(Object obj) {
    DiagnosticEventRequestOuterClass.DiagnosticEventType forNumber = DiagnosticEventRequestOuterClass.DiagnosticEventType.forNumber(
        (Integer) obj);
    return forNumber == null ? DiagnosticEventRequestOuterClass.DiagnosticEventType.UNRECOGNIZED : forNumber;
  }
}
