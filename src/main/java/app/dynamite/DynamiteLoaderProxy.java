/*
 * Binder proxy for module loading. Each method writes the wrapped context, the module name, the
 * version and, for the cached variant, a cache object into a Parcel in that order. It passes the
 * Parcel to zzB with a method code of 2, 4 or 8, and turns the reply into a RemoteObject through
 * a_2.i.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

import remote.RemoteObject;
import remote.WrappedObject;

public final class DynamiteLoaderProxy extends zza {
  public final RemoteObject createModule(WrappedObject context, String name, int version)
      throws RemoteException {
    // The receiving side reads fields in this order, so reordering these writes or changing the
    // codes breaks the call.
    Parcel parcel = zza();
    zzc.zze(parcel, context);
    parcel.writeString(name);
    parcel.writeInt(version);
    return com.applovin.shadow.okhttp3.internal.http2.a_2.i(zzB(2, parcel));
  }

  public final RemoteObject createModuleWithCache(
      WrappedObject context, String name, int version, WrappedObject cache)
      throws RemoteException {
    Parcel parcel = zza();
    zzc.zze(parcel, context);
    parcel.writeString(name);
    parcel.writeInt(version);
    // Same fields as createModule with the cache object written last, sent under code 8 instead of
    // 2.
    zzc.zze(parcel, cache);
    return com.applovin.shadow.okhttp3.internal.http2.a_2.i(zzB(8, parcel));
  }

  public final RemoteObject queryModuleVersion(WrappedObject context, String name, int version)
      throws RemoteException {
    Parcel parcel = zza();
    zzc.zze(parcel, context);
    parcel.writeString(name);
    parcel.writeInt(version);
    return com.applovin.shadow.okhttp3.internal.http2.a_2.i(zzB(4, parcel));
  }

  public DynamiteLoaderProxy(IBinder binder, String descriptor) {
    super(binder, descriptor);
  }
}
