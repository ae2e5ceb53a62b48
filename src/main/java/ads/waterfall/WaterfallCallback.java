/*
 * Receives the outcome of one waterfall configuration request for a WaterfallLoader. An error or a
 * cancellation ends in fail with a message, while a configuration is applied and then either stops
 * the loader or requests the next step.
 */
package ads.waterfall;

import core.AdContext;
import core.AdError;
import util.FailCallback;
import util.Logger2;
import util.ResultCallback;

import io.bidmachine.protobuf.Waterfall;

/**
 * Обработчик ответа на запрос конфигурации Waterfall, реализующий FailCallback и ResultCallback.
 */
public final class WaterfallCallback implements FailCallback, ResultCallback {

    public final WaterfallLoader waterfall;

    public WaterfallCallback(WaterfallLoader waterfall) {
        this.waterfall = waterfall;
    }

    @Override
    public final void onFail(Object result) {
        // A null error still fails the loader, with the message "Unknown".
        AdError error = (AdError) result;
        String message;
        if (error != null)
        {
            message = error.message;
        } else {
            message = "Unknown";
        }
        this.waterfall.fail(message);
    }

    @Override
    public final void onCanceled() {
        this.waterfall.fail("Request is canceled");
    }

    @Override
    public final void onSuccess(Object val) {
        Waterfall.Configuration configuration = (Waterfall.Configuration) val;
        WaterfallLoader loader = this.waterfall;
        if (configuration != null) {
            AdContext logger = loader.logger;
            Logger2.log(logger, new WaterfallLogMessage(loader, 3));
            loader.applyConfiguration(configuration);
            // A pending reload request overrides the server's break flag, so loading continues.
            // Otherwise a break clears the pending request and resets started, so a later
            // loadFormat can start again.
            if (!loader.reloadRequested.get() && configuration.getShouldBreak()) {
                // Сервер просит остановить Waterfall
                Logger2.log(logger, new WaterfallLogMessage(loader, 1));
                loader.pendingRequest = null;
                loader.started.set(false);
            } else {
                loader.requestNext();
            }
        } else {
            loader.fail("Configuration response is null");
        }
    }

}
