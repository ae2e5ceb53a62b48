/*
 * Stateless class that exposes one shared instance and has no behavior.
 */
package dorrovik;

public final class ObjectHolder {
  public static final ObjectHolder INSTANCE = new ObjectHolder();
}
