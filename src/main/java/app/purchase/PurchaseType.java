/*
 * The two kinds of purchase: recurring subscriptions and one-time buys.
 */
package app.purchase;

public enum PurchaseType {
    SUBSCRIPTION,
    ONETIME,
    ;

    PurchaseType() {}
}
