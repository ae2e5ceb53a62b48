/*
 * Translates each Edge ordinal into a switch case: Top 1, Bottom 2, Left 3, Right 4, regardless of
 * declaration order. Catching NoSuchFieldError leaves an absent constant's slot at 0.
 */
package app.ralrafen;

public abstract class EdgeSwitchMap {
	public static final int[] $SwitchMap$ralrafen$Edge;

	static {
		int[] map = new int[Edge.values().length];
		try {
			map[Edge.Top.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[Edge.Bottom.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[Edge.Left.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[Edge.Right.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$ralrafen$Edge = map;
	}
}
