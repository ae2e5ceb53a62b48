/*
 * A number is in range only when NativeStartMode.forNumber yields a constant; INSTANCE is one
 * shared, stateless verifier.
 */
package quasavel.v1;

import com.google.protobuf.Internal;

public final class NativeStartModeVerifier implements Internal.EnumVerifier {
  static final Internal.EnumVerifier INSTANCE = new NativeStartModeVerifier();

  @Override
  public final boolean isInRange(int i) {
    return NativeConfigurationOuterClass.NativeStartMode.forNumber(i) != null;
  }
}
