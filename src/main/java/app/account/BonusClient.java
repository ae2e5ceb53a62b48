package app.account;

import ads.AdPlacementParam;

import android.net.Uri;

import com.dalralin.android.CuApplication;
import com.dalralin.android.bonus.BonusManager;

import common.JsonNumberReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class BonusClient {

    public static final BonusClient INSTANCE = new BonusClient();

    public static final boolean consumeBonuses(String userId, double amount) {
        String url = androidx.appcompat.view.menu.a_2.p("https://", CuApplication.apiHost, "/data.svc/consumeBonuses");
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("aid", userId);
        builder.appendQueryParameter("bns", String.valueOf((int) amount));
        String fullUrl = androidx.compose.ui.a_2.I(url, "?", builder.build().getEncodedQuery());
        HttpRequest request = new HttpRequest(fullUrl);
        request.logTag = "consumeBonuses";
        String responseBody = request.execute().readBody();
        try {
            JSONObject object = new JSONObject(responseBody);
            Number number = JsonNumberReader.readNumber(object);
            if (number != null) {
                double bonusesValue = number.doubleValue();
                AdPlacementParam.getInstance().update(bonusesValue);
            }
            double optDouble = object.optDouble("dBalance", Double.MIN_VALUE);
            if (optDouble != Double.MIN_VALUE) {
                BonusManager manager = BonusManager.getInstance();
                synchronized (manager) {
                    manager.limit = optDouble;
                }
            }
            return object.getBoolean("success");
        } catch (JSONException unused) {
        }
        return false;
    }
}
