/*
 * Holds one shared instance, DEFAULT, of an otherwise empty class.
 */
package media.player;

public final class Defaults {

	public static final Defaults DEFAULT = new Defaults();

}
