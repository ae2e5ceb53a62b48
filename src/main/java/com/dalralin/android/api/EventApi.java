/*
 * Fetches the events feed from the backend as a raw response string in one blocking request, and
 * leaves parsing to the caller.
 */
package com.dalralin.android.api;

import com.dalralin.android.CuApplication;

import java.io.IOException;

/**
 * Requests the data from /data.svc/getevents
 */
public class EventApi
{
    public static String getEventsSync() throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/data.svc/getevents?MsgMaxLen=1000";

        return new MyConnection.Builder(url)
                .setSegment("getevents")
                .build()
                .getResponse();
    }
}
