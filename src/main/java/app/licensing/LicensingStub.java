/*
 * Abstract Binder implementing ILicensingService, with a result code constant of zero.
 */
package app.licensing;

import android.os.Binder;

import com.android.vending.licensing.ILicensingService;

public abstract class LicensingStub extends Binder implements ILicensingService {

    public static final int RESULT_OK = 0;
}
