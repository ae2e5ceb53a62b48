/*
 * Holds a protocol constant fixed at 0; the static initializer also builds an API descriptor and
 * another object, and keeps neither.
 */
package app.fido;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.fido.zzaa;
import com.google.android.gms.internal.fido.zzab;

public abstract class FidoApiConstants {
    public static final int PROTOCOL;

    static {
        PROTOCOL = 0;
        new Api("Fido.U2F_ZERO_PARTY_API", new zzab(), new Api.ClientKey());
        new zzaa();
    }
}
