package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's banner size (play-services-ads-api is not served): only
 * the size the app uses.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
