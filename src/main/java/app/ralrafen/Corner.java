package app.ralrafen;

/**
 * The four corners of a rectangle, switched on through CornerSwitchMap.
 */
public enum Corner { TopLeft, TopRight, BottomLeft, BottomRight}
