/*
 * A plain holder; dBalance is boxed, so unlike the two primitives it can be null.
 */
package com.dalralin.android.bonus;

/**
 * The backend's answer to saveBonuses: success, an optional message and the bonus balance.
 */
public final class BonusResponse {
    public boolean success;
    public String message;
    public Double dBalance;
}
