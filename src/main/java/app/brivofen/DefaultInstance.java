/*
 * Holds one shared instance of an otherwise empty final class.
 */
package app.brivofen;

public final class DefaultInstance {
  public static final DefaultInstance INSTANCE = new DefaultInstance();
}
