/*
 * Produces one of four fixed waterfall progress lines, chosen by kind and prefixed with the
 * loader's label in parentheses; the text is built only when get is called.
 */
package ads.waterfall;

import supplier.MessageSupplier;

/**
 * Реализация {@link MessageSupplier MessageSupplier}, формирующая сообщения лога
 * о ходе загрузки Waterfall.
 */
public final class WaterfallLogMessage implements MessageSupplier {

    public final int kind;
    public final WaterfallLoader waterfall;

    public WaterfallLogMessage(WaterfallLoader waterfall, int kind) {
        this.kind = kind;
        this.waterfall = waterfall;
    }

    @Override
    public final String get() {
        StringBuilder message;
        // Kinds 0, 1 and 2 map to start failure, completion and next request; any other value,
        // such as the 3 used by WaterfallCallback.onSuccess, gives the onWaterfallRequestSuccess
        // line. For example, label L with kind 1 gives "(L) Loading completed".
        switch (this.kind) {
            case 0:
                message = new StringBuilder();
                message.append('(');
                message.append(((WaterfallLoader) this.waterfall).label);
                message.append(") Fail to start loading waterfall");
                return message.toString();
            case 1:
                message = new StringBuilder();
                message.append('(');
                message.append(((WaterfallLoader) this.waterfall).label);
                message.append(") Loading completed");
                return message.toString();
            case 2:
                message = new StringBuilder();
                message.append('(');
                message.append(((WaterfallLoader) this.waterfall).label);
                message.append(") Request next waterfall");
                return message.toString();
            default:
                message = new StringBuilder();
                message.append('(');
                message.append(((WaterfallLoader) this.waterfall).label);
                message.append(") onWaterfallRequestSuccess");
                return message.toString();
        }
    }
}
