/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package com.dalralin.android.purchase;

public interface PurchaseObserver {}
