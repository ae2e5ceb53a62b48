/*
 * Holds a singleton and a shared ProcessorCallback created with the label "BidMachineUtil".
 */
package app.bidding;

public final class BidMachineHolder {

    public static final ProcessorCallback TAG = new ProcessorCallback("BidMachineUtil");


    public static final BidMachineHolder INSTANCE = new BidMachineHolder();


}
