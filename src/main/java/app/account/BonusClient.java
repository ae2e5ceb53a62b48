/*
 * Bonus-related backend calls. consumeBonuses spends bonuses and pushes the returned figures into
 * AdPlacementParam and BonusManager. saveProfile sends a profile through ProfileEditApi and turns
 * a non-success reply into an IOException.
 */
package app.account;

import ads.AdPlacementParam;

import android.net.Uri;

import com.dalralin.android.CuApplication;
import com.dalralin.android.bonus.BonusManager;

import app.json.JsonNumberReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BonusClient {

    public static final BonusClient INSTANCE = new BonusClient();

    public static final boolean consumeBonuses(String userId, double amount) {
        String url = "https://" + CuApplication.apiHost + "/data.svc/consumeBonuses";
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("aid", userId);
        // The amount is cast to int, which drops any fraction: 12.9 sends 12 and -1.5 sends -1.
        builder.appendQueryParameter("bns", String.valueOf((int) amount));
        String fullUrl = url + "?" + builder.build().getEncodedQuery();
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
            // Double.MIN_VALUE is the smallest positive double, not the most negative, and it
            // marks a missing or non-numeric dBalance. Both updates run before success is read, so
            // they apply even when the spend fails.
            double optDouble = object.optDouble("dBalance", Double.MIN_VALUE);
            if (optDouble != Double.MIN_VALUE) {
                BonusManager manager = BonusManager.getInstance();
                synchronized (manager) {
                    manager.limit = optDouble;
                }
            }
            // A malformed body or a missing success key lands in the catch and returns false.
            return object.getBoolean("success");
        } catch (JSONException unused) {
        }
        return false;
    }

    /** Saves the profile (its frontend data among it) to the backend; throws when it is refused. */
    public static void saveProfile(JSONObject profile) throws IOException {
        String responseBody = com.bumptech.glide.ProfileEditApi.saveProfile(profile).readBody();
        try {
            // A missing success key counts as a refusal, since optBoolean defaults to false.
            if (!new JSONObject(responseBody).optBoolean("success")) {
                throw new IOException("saveprofile refused");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
