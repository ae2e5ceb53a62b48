/*
 * A number is in range only when ShowCompletionState.forNumber yields a constant; INSTANCE is one
 * shared, stateless verifier instance.
 */
package quasavel.v1;

import com.google.protobuf.Internal;

public final class ShowCompletionStateVerifier implements Internal.EnumVerifier {
  static final Internal.EnumVerifier INSTANCE = new ShowCompletionStateVerifier();

  @Override
  public final boolean isInRange(int i) {
    return NativeConfigurationOuterClass.ShowCompletionState.forNumber(i) != null;
  }
}
