/*
 * Sends in-app purchase details to the backend for verification and asks it to consume bonus
 * points, with parameters carried in the URL query. The bonus call copies any returned balances
 * into the Balance and BonusManager singletons.
 */
package com.dalralin.android.api;

import android.net.Uri;

import com.android.billingclient.api.Purchase;
import com.dalralin.android.balance.Balance;
import com.dalralin.android.CuApplication;
import com.dalralin.android.purchase.bonus.BonusManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PurchaseApi {


    public static String getPaymentVerifyResultSync(Purchase purchase) throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/data.svc/CheckAppPurchase";
        Uri.Builder builder = new Uri.Builder();
        // Only the first SKU of the purchase is sent as the product id.
        builder.appendQueryParameter("ProdID", purchase.getSkus().get(0));
        builder.appendQueryParameter("token", purchase.getPurchaseToken());
        builder.appendQueryParameter("transactionId", purchase.getOrderId());

        url = url + "?" + builder.build().getEncodedQuery();
        // the query holds the purchase token, so only the base URL is logged
        Timber.i("URL for verification:\n" + url.split("\\?")[0]);

        // The raw reply text is returned unparsed, for the caller to interpret.
        return new MyConnection.Builder(url)
                .setSegment("CheckAppPurchase")
                .build()
                .getResponse();

    }

    public static boolean consumeBonusesSync(String accountId, double bonuses) throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/data.svc/consumeBonuses";
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("aid", accountId);
        // The int cast truncates the bonus amount toward zero, so 12.9 is sent as "12" and -2.7 as
        // "-2".
        builder.appendQueryParameter("bns", String.valueOf(((int)bonuses)));

        url = url + "?" + builder.build().getEncodedQuery();


        String response = new MyConnection.Builder(url)
                .setSegment("consumeBonuses")
                .build()
                .getResponse();

        // "balance" and "dBalance" are each applied only when present, and before "success" is
        // read. A reply that lacks "success" or is not JSON therefore yields false, possibly after
        // the balances were already updated.
        try {
            JSONObject obj = new JSONObject(response);
            double balance = obj.optDouble("balance", Double.MIN_VALUE);
            if (balance != Double.MIN_VALUE)
                Balance.getInstance().setBalance(balance);

            double dBalance = obj.optDouble("dBalance", Double.MIN_VALUE);
            if(dBalance != Double.MIN_VALUE)
                BonusManager.get().setBalance(dBalance);

            return obj.getBoolean("success");
        } catch (JSONException ex) {
        }
        return false;
    }
}
