/*
 * Handles a finished request's response in one of three ways, chosen by the type number stored
 * with the environment object. Type 0 and every other value except 1 delete stored error reports,
 * but only when the response body is JSON whose "success" is true: type 0 deletes one ReportData,
 * and the default deletes a list of ErrorReport. Type 1 copies token fields from the body into a
 * d_2 environment.
 */
package app.crash.report;

import app.crash.errors.ErrorReport;

import com.facebook.A_2;
import com.facebook.u;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCallback implements u {
    /**
     * Its real type must match type: ReportData for 0, d_2 for 1, and an ArrayList of ErrorReport
     * otherwise; a mismatch throws ClassCastException in a.
     */
    public final Object environment;
    public final int type;

    public ResultCallback(Object obj, int i) {
        this.type = i;
        this.environment = obj;
    }

    @Override
    public final void a(A_2 response) {
        switch (this.type) {
            case 0:
                ReportData report = (ReportData) this.environment;
                try {
                    // A non-null c ends the call at once, so the report stays in ReportStorage.
                    if (response.c != null) {
                        return;
                    }
                    JSONObject jSONObject = response.d;
                    if (jSONObject != null && jSONObject.getBoolean("success")) {
                        ReportStorage.remove(report.key);
                        return;
                    }
                    return;
                } catch (JSONException unused) {
                    return;
                }
            case 1:
                com.facebook.d_2 result = (com.facebook.d_2) this.environment;
                JSONObject jSONObject2 = response.d;
                // Without a body nothing is copied; for absent keys optString gives empty text and
                // optInt or optLong give 0, while graph_domain falls back to null.
                if (jSONObject2 != null) {
                    result.a = jSONObject2.optString("access_token");
                    result.c = jSONObject2.optInt("expires_at");
                    result.d = jSONObject2.optInt("expires_in");
                    result.e = jSONObject2.optLong("data_access_expiration_time");
                    result.b = jSONObject2.optString("graph_domain", null);
                    return;
                }
                return;
            default:
                ArrayList arrayList = (ArrayList) this.environment;
                try {
                    if (response.c != null) {
                        return;
                    }
                    JSONObject jSONObject3 = response.d;
                    if (jSONObject3 != null && jSONObject3.getBoolean("success")) {
                        // Every report in the list is removed by its key after the single success
                        // check, so the whole batch is kept or dropped together.
                        for (ErrorReport errorReport : (ArrayList<ErrorReport>) arrayList) {
                            ReportStorage.remove(errorReport.key);
                        }
                        return;
                    }
                    return;
                } catch (JSONException unused2) {
                    return;
                }
        }
    }
}
