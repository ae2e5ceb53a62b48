/*
 * A number is in range only when Platform.forNumber yields a constant; INSTANCE is one shared,
 * stateless verifier.
 */
package quasavel.v1;

import com.google.protobuf.Internal;

public final class PlatformVerifier implements Internal.EnumVerifier {
  static final Internal.EnumVerifier INSTANCE = new PlatformVerifier();

  @Override
  public final boolean isInRange(int i) {
    return ClientInfoOuterClass.Platform.forNumber(i) != null;
  }
}
