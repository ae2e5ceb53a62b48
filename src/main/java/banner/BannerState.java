/*
 * Immutable holder whose two public final fields are set once by the constructor and read
 * directly.
 */
package banner;

/**
 * The chats screen's verify-email banner: whether it shows, and the coins that verifying gives.
 */
public final class BannerState {
    public final boolean bannerVisible;
    public final int count;

    public BannerState(boolean bannerVisible, int count) {
        this.bannerVisible = bannerVisible;
        this.count = count;
    }
}
