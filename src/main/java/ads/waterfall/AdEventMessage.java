/*
 * Builds an ad event log line only when get is called, joining the ad unit description and the
 * estimated price text from WaterfallLogs; the kind fixed at construction chooses the event label.
 */
package ads.waterfall;

import supplier.MessageSupplier;

import io.bidmachine.protobuf.Waterfall;

public final class AdEventMessage implements MessageSupplier {
    @Override
    public final String get() {
        // Kind 0 labels the line onPaidEvent; any other value, not only 1, labels it onAdLoaded.
        switch (kind) {
            case 0: {
                StringBuilder loggerMessage1 = new StringBuilder();
                loggerMessage1.append("onPaidEvent (");
                // ad and its adUnit must be non-null because they are read directly here, while a
                // null price is still rendered as "estimated price - null".
                loggerMessage1.append(WaterfallLogs.describeAdUnit(ad.adUnit));
                loggerMessage1.append(", ");
                loggerMessage1.append(WaterfallLogs.describeEstimatedPrice(price));
                loggerMessage1.append(")");
                return loggerMessage1.toString();
            }
            default: {
                StringBuilder loggerMessage = new StringBuilder();
                loggerMessage.append("onAdLoaded (");
                loggerMessage.append(WaterfallLogs.describeAdUnit(ad.adUnit));
                loggerMessage.append(", ");
                loggerMessage.append(WaterfallLogs.describeEstimatedPrice(price));
                loggerMessage.append(")");
                return loggerMessage.toString();
            }
        }
    }

    public final BaseAd ad;
    public final Waterfall.Result.EstimatedPrice price;
    public final int kind;

    public AdEventMessage(BaseAd ad, Waterfall.Result.EstimatedPrice price, int kind) {
        this.kind = kind;
        this.ad = ad;
        this.price = price;
    }
}
