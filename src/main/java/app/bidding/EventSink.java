package app.bidding;

import functions.Callback;

public interface EventSink {

    void onSuccess(final Object bid, final Callback onResult);

    void onFailure(final Object bid, final Callback onResult);

    void onClose(final Object bid, final Callback onResult);

}
