/*
 * Declares one callback that runs a Runnable for a given product type.
 */
package app.billing;

public interface ProductExecutor {
  void execute(ProductType productType, Runnable runnable);
}
