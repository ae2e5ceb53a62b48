/*
 * Callback contract with three outcomes (success, failure, close), each given the bid and an
 * onResult function.
 */
package app.bidding;

import kotlin.jvm.functions.Function1;

public interface EventSink {

    void onSuccess(final Object bid, final Function1 onResult);

    void onFailure(final Object bid, final Function1 onResult);

    void onClose(final Object bid, final Function1 onResult);

}
