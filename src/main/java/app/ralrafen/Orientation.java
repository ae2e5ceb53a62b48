package app.ralrafen;

/**
 * Direction an edge is scanned in; Edge assigns one to each of its constants.
 */
public enum Orientation { Horizontal, Vertical }
