/*
 * AdScheduler bound to a PlacementConfig; getName returns that config's name field, and everything
 * else is inherited unchanged.
 */
package app.icons;

import app.image.ImageLoadQueue;

import model.PlacementConfig;

public final class BannerPlacement extends AdScheduler {
    public final PlacementConfig placement;

    public BannerPlacement(PlacementConfig placementConfig, ImageLoadQueue imageLoadQueue) {
        super(imageLoadQueue);
        this.placement = placementConfig;
    }

    @Override
    public final String getName() {
        return this.placement.name;
    }
}
