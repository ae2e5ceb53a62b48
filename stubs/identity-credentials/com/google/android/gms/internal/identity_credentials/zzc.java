package com.google.android.gms.internal.identity_credentials;

/*
 * Stand-in for the parcel helpers of Play services' identity credentials (not served): only the
 * members the app calls.
 */

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzc {
    private zzc() {
    }

    /** Writes a callback's binder. */
    public static void zzc(Parcel parcel, IInterface callback) {
        parcel.writeStrongBinder(callback == null ? null : callback.asBinder());
    }

    /** Writes a parcelable with its presence flag. */
    public static void zzb(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
