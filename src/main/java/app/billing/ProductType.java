/*
 * Enumerates two product kinds, each carrying a fixed lowercase type string.
 */
package app.billing;

public enum ProductType {
  INAPP("inapp"),
  SUBS("subs");

  private final String type;

  ProductType(String type) {
    this.type = type;
  }

  public final String getType() {
    return type;
  }
}
