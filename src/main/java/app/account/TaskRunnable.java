package app.account;

import app.log.LogSink;
import app.log.Logger2;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {

    // Selects which of the tasks run() performs; each constructor sets its own value.
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final int number;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String publicId = (String) secondary;
                int reportType = number;
                String message = (String) tertiary;
                String endpoint = (String) primary;
                try {
                    JSONObject object = new JSONObject();
                    object.put("publicId", publicId);
                    object.put("reportType", reportType);

                    object.put("message", message);
                    String s = "report user json: " + object;
                    Object[] os = new Object[0];
                    LogSink logSink = Logger2.logger;
                    logSink.debug(s, os);
                    HttpRequest request = new HttpRequest(endpoint);
                    request.method = "POST";
                    request.setJsonBody(object);
                    request.logTag = "userfeedbackreport";
                    logSink.debug(request.execute().readBody());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            }
            // Kinds 1 to 4 stand in TaskRunnableLibraryParts.
        }
    }

    public TaskRunnable(String secondary, int number, String tertiary, String primary) {
        this.kind = 0;
        this.secondary = secondary;
        this.number = number;
        this.tertiary = tertiary;
        this.primary = primary;
    }

}
