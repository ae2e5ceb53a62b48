/*
 * Singleton with no members beyond its shared, eagerly created INSTANCE.
 */
package app.metadata;

public final class DefaultTypeMapper {
    public static final DefaultTypeMapper INSTANCE;

    static {
        INSTANCE = new DefaultTypeMapper();
    }
}
