/*
 * Looks up the NativeStartMode for a wire number through forNumber and returns that result as is,
 * with no fallback.
 */
package quasavel.v1;

import com.google.protobuf.Internal;

public final class NativeStartModeLiteMap implements Internal.EnumLiteMap {
  @Override
  public final Internal.EnumLite findValueByNumber(int i) {
    NativeConfigurationOuterClass.NativeStartMode nativeStartMode = NativeConfigurationOuterClass.NativeStartMode.forNumber(i);
    return nativeStartMode;
  }
}
