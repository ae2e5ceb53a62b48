/*
 * Card layouts; the ordinal doubles as the adapter view type.
 */
package com.dalralin.android.purchase;

public enum CardSize {
   SMALL,
   BIG;
}
