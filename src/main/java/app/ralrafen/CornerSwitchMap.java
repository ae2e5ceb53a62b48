/*
 * Translates each Corner ordinal into switch case numbers 1 to 4. If a constant is absent at run
 * time, NoSuchFieldError is caught and that slot stays 0, which matches no case.
 */
package app.ralrafen;

public abstract class CornerSwitchMap {
	public static final int[] $SwitchMap$ralrafen$Corner;

	static {
		int[] map = new int[Corner.values().length];
		try {
			map[Corner.TopLeft.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[Corner.TopRight.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[Corner.BottomLeft.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[Corner.BottomRight.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$ralrafen$Corner = map;
	}
}
