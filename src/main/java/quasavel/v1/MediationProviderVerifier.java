/*
 * A number is in range only when MediationProvider.forNumber yields a constant; INSTANCE is one
 * shared, stateless verifier.
 */
package quasavel.v1;

import com.google.protobuf.Internal;

public final class MediationProviderVerifier implements Internal.EnumVerifier {
  static final Internal.EnumVerifier INSTANCE = new MediationProviderVerifier();

  @Override
  public final boolean isInRange(int i) {
    return ClientInfoOuterClass.MediationProvider.forNumber(i) != null;
  }
}
