/*
 * Left and Right pair with Horizontal scanning, Top and Bottom with Vertical.
 */
package app.ralrafen;

/** The four edges, each with the orientation it is scanned in. */
public enum Edge {
	Left(Orientation.Horizontal), Top(Orientation.Vertical), Right(Orientation.Horizontal), Bottom(Orientation.Vertical);

	private final Orientation orientation;

	Edge(Orientation orientation) { this.orientation = orientation; }

	public Orientation getOrientation() { return orientation; }
}
