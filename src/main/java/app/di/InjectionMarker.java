/*
 * An empty interface with no methods or constants.
 */
package app.di;

public interface InjectionMarker
{
}
