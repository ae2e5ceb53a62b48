/*
 * An immutable pair of a URL string and a float scale.
 */
package ad.support;

public final class ScaledUrl {

    public final String url;
    public final float scale;

    public ScaledUrl(final String url, final float scale) {
        this.url = url;
        this.scale = scale;
    }
}
