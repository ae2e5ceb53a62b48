/*
 * One coin package in the store list, built either from a JSON object or in code. size chooses the
 * card layout through getViewType. columns is the span that AdapterSpanLookup reads: 1 for SMALL
 * and -1, meaning a full row, otherwise. The two ProductDetails are attached after construction
 * and drive the price and purchase status display.
 */
package com.dalralin.android.purchase;

import com.android.billingclient.api.ProductDetails;

import org.json.JSONObject;

public final class StorePackage implements ListItem {
   public final String packageName;
    public final int coins;
    public final String discountLabel;
    public final int giftCoins;
    public final boolean hot;
    public int columns;
    public CardSize size;
    public int coinsImage;
    public ProductDetails primaryDetails;
    public ProductDetails secondaryDetails;



   public StorePackage(String packageName, int coins, boolean hot) {
      this.packageName = packageName;
      this.coins = coins;
      this.hot = hot;
      this.discountLabel = "";
      this.giftCoins = 0;
      this.columns = -1;
      this.size = CardSize.BIG;
      this.coinsImage = 1;
   }

    /**
     * Missing keys fall back to the optString, optInt and optBoolean defaults; a missing
     * coins_image therefore becomes 0, overriding the 1 set above.
     */
    public StorePackage(JSONObject json) {
        this.packageName = json.optString("package");
        this.discountLabel = json.optString("discount");
        this.coins = json.optInt("coins");
        this.giftCoins = json.optInt("gift");
        this.hot = json.optBoolean("hot");
        this.columns = -1;
        CardSize type = CardSize.BIG;
        this.size = type;
        this.coinsImage = 1;
        this.columns = json.optInt("columns");
        this.coinsImage = json.optInt("coins_image");

        // Only columns exactly 1 makes a SMALL card. Any other value, for example 2, becomes BIG
        // with columns reset to -1 so that the card spans the full row.
        if (this.columns == 1) {
            type = CardSize.SMALL;
        } else {
            type = CardSize.BIG;
            this.columns = -1;
        }

        this.size = type;
    }

   /** A built-in package: id, discounted product id, coins, gift coins and whether it is the hot one. */
   public StorePackage(String packageName, String discountLabel, int coins, int giftCoins, boolean hot) {
      this.packageName = packageName;
      this.discountLabel = discountLabel;
      this.coins = coins;
      this.giftCoins = giftCoins;
      this.hot = hot;
      this.columns = -1;
      this.size = CardSize.BIG;
      this.coinsImage = 1;
   }

   /**
    * Returns this so that the setters can be chained after a constructor.
    */
   public StorePackage setCoinsStyle(int coinsImage) {
      this.coinsImage = coinsImage;
      return this;
   }

   public StorePackage setType(CardSize size) {
      setSize(size);
      return this;
   }

   @Override
   public final int getViewType() {
      return size.ordinal();
   }

   @Override
   public final Object getItem() {
      return this;
   }

   @Override
   public final int getSpanSize(){
        return this.columns;
   }

   /**
    * Keeps columns in step with size; setType also goes through here.
    */
   public final void setSize(CardSize size) {

      this.size = size;
      if (size == CardSize.SMALL) {
            this.columns = 1;
         } else {
            this.columns = -1;
         }
   }
}
