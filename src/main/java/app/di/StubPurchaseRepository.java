/*
 * A PurchaseApi that ignores every argument and returns at once, without suspending, a
 * PurchaseResponse built from false, the message Error stub and null.
 */
package app.di;

import app.billing.PurchaseApi;
import app.billing.PurchaseDetails;

import com.dalralin.android.purchase.new_way.PurchaseResponse;

import java.util.Map;

/**
 * Purchase API stub that always answers with an error
 */
public final class StubPurchaseRepository implements PurchaseApi {
    public StubPurchaseRepository() {
    }

    @Override
    public final Object submitPurchase(Map map, String str, String str2, String str3, PurchaseDetails details,
                          mb.d_2 continuation) {
        return new PurchaseResponse(false, "Error stub", null);
    }
}
