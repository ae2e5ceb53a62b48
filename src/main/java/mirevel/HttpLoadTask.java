/*
 * Background task whose job is fixed by the constructor used: loading an AdForm, or sending an
 * HttpRequest and routing its outcome. For a request, the URL is built from the request's url and
 * query, and the response status decides what follows: 200 is parsed and passed to onResult, 204
 * gives onResult(null), and any other code becomes an AdError. Status, parser and connection
 * errors are reported only when the request has a watchdog, by passing an ErrorReportCoroutine
 * with the watchdog's scope and dispatcher to Sc.G_2.E. The connection goes to
 * AnalyticsManager.closeQuietly on every path.
 */
package mirevel;

import app.analytics.AnalyticsManager;

import app.ralrafen.ScanWatchdog;

import app.core.HttpRequest;

import app.forms.AdForm;

import app.icons.DispatcherProvider;

import app.model.AdError;

import app.net.UrlBuilder;

import app.parsing.ResponseParser;

import app.reporting.ErrorReportCoroutine;

import app.tasks.BackgroundTask;

import kotlinx.coroutines.CoroutineScope;

import java.net.HttpURLConnection;

// kind 0 loads an ad form, kind 1 performs an HTTP request
public final class HttpLoadTask extends BackgroundTask {
    /**
     * Holds an AdForm when kind is 0 or an HttpRequest when kind is 1; perform casts it according
     * to kind.
     */
    public final Object payload;
    public final int kind;

    public HttpLoadTask(HttpRequest request) {
        super(0);
        this.kind = 1;
        this.payload = request;
    }

    public HttpLoadTask(AdForm adForm) {
        super(0);
        this.kind = 0;
        this.payload = adForm;
    }

    @Override
    public final void perform() {
        switch (this.kind) {
            case 0:
                // A load failure is passed to f_2.i and swallowed, so perform returns normally
                // either way.
                try {
                    ((AdForm) this.payload).load();
                    return;
                } catch (Throwable th) {
                    com.bumptech.glide.f_2.i(th);
                    return;
                }
            default:
                HttpRequest request = (HttpRequest) this.payload;
                ScanWatchdog scanWatchdog = request.watchdog;
                // Stays null if URL building or opening throws, so the finally block may receive
                // null.
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = request.openConnection(UrlBuilder.build(request.url, request.query));
                    int responseCode = httpURLConnection.getResponseCode();
                    String message;
                    AdError adError;
                    if (responseCode == 200) {
                        ResponseParser parser = request.parser;
                        // Without a parser, a 200 response gives onResult(null), the same as a
                        // 204, and the body is left unread.
                        if (parser == null) {
                            request.onResult(null);
                            return;
                        }
                        // A parser failure is reported, but onResult is not called, so the request
                        // gets no result on that path.
                        try {
                            request.onResult(parser.parse(httpURLConnection));
                        } catch (Throwable e) {
                            // The exception's message is used, or "Unknown error" when the message
                            // is null.
                            adError = new AdError((message = e.getMessage()) != null ? message : "Unknown error");
                            if (scanWatchdog != null) {
                                Sc.z_2 dispatcher = ((DispatcherProvider) scanWatchdog.contextSource).getDispatcher();
                                ErrorReportCoroutine report = new ErrorReportCoroutine(scanWatchdog, adError, null);
                                Sc.G_2.E((CoroutineScope) scanWatchdog.scope, dispatcher, null, report, 2);
                            }
                        }
                    } else if (responseCode == 204) {
                        request.onResult(null);
                    } else {
                        // Builds the text from the code and reason phrase, for example "Server
                        // response code - 404 Not Found".
                        adError = new AdError("Server response code - " + responseCode + " " + httpURLConnection.getResponseMessage());
                        if (scanWatchdog != null) {
                            Sc.z_2 dispatcher = ((DispatcherProvider) scanWatchdog.contextSource).getDispatcher();
                            ErrorReportCoroutine report = new ErrorReportCoroutine(scanWatchdog, adError, null);
                            Sc.G_2.E((CoroutineScope) scanWatchdog.scope, dispatcher, null, report, 2);
                        }
                    }
                } catch (Throwable error) {
                    String message;
                    AdError adError = new AdError((message = error.getMessage()) != null ? message : "Unknown error");
                    if (scanWatchdog != null) {
                        Sc.z_2 dispatcher = ((DispatcherProvider) scanWatchdog.contextSource).getDispatcher();
                        ErrorReportCoroutine report = new ErrorReportCoroutine(scanWatchdog, adError, null);
                        Sc.G_2.E((CoroutineScope) scanWatchdog.scope, dispatcher, null, report, 2);
                    }
                } finally {
                    // Runs after every branch, including the early return when no parser is set.
                    AnalyticsManager.closeQuietly(httpURLConnection);
                }
        }
    }
}
