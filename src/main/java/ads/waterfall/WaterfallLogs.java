/*
 * Abstract holder used only for its static formatters; AdEventMessage joins their two outputs with
 * a comma.
 */
package ads.waterfall;

import io.bidmachine.protobuf.Waterfall;

/**
 * Вспомогательные методы для формирования лог-сообщений Waterfall
 * с описанием AdUnit и оценочной цены.
 */

public abstract class WaterfallLogs {

    public static String describeAdUnit(Waterfall.Configuration.AdUnit argument) {
        // The unit must be non-null; its id and price are concatenated as they are.
        return "adUnitId - " + argument.getAdUnitId() + ", price - " + argument.getPrice();
    }

    public static String describeEstimatedPrice(Waterfall.Result.EstimatedPrice value) {
        // A null price gives fixed text; otherwise the value, currency and precision are each read
        // from their wrapper objects.
        if (value == null) {
            return "estimated price - null";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("estimated price - ");
            builder.append(value.getValue().getValue());
            builder.append(" ");
            builder.append(value.getCurrency().getValue());
            builder.append(", precision - ");
            builder.append(value.getPrecision().getValue());
            return builder.toString();
        }
    }
}
