/*
 * Second binder proxy with the same marshalling pattern, where both methods write the cache object
 * after context, name and version; creation uses code 2 and the version query uses code 3.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

import remote.RemoteObject;
import remote.WrappedObject;

public final class DynamiteLoaderV2Proxy extends zza {
  public final RemoteObject createModule(
      WrappedObject context, String name, int version, WrappedObject cache)
      throws RemoteException {
    // Codes belong to this interface: code 2 also appears in DynamiteLoaderProxy, but there it
    // carries a different argument list.
    Parcel parcel = zza();
    zzc.zze(parcel, context);
    parcel.writeString(name);
    parcel.writeInt(version);
    zzc.zze(parcel, cache);
    return com.applovin.shadow.okhttp3.internal.http2.a_2.i(zzB(2, parcel));
  }

  public final RemoteObject queryModuleVersion(
      WrappedObject context, String name, int version, WrappedObject cache)
      throws RemoteException {
    Parcel parcel = zza();
    zzc.zze(parcel, context);
    parcel.writeString(name);
    parcel.writeInt(version);
    zzc.zze(parcel, cache);
    return com.applovin.shadow.okhttp3.internal.http2.a_2.i(zzB(3, parcel));
  }

  public DynamiteLoaderV2Proxy(IBinder binder, String descriptor) {
    super(binder, descriptor);
  }
}
