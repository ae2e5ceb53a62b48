/*
 * Implements ShopBannerListener with no members of its own.
 */
package app.shop;

import coins.ShopBannerListener;

public final class ShopBannerListenerStub implements ShopBannerListener {}
