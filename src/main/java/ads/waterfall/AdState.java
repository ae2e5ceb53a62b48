/*
 * Ad lifecycle; callers compare ordinals with Shown, so declaration order matters.
 */
package ads.waterfall;

public enum AdState {
    Idle, Loading, Loaded, Showing, Shown, Expired;
}
