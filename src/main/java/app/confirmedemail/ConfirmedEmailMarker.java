/*
 * An empty interface that ViewModelComponentImpl implements. It declares no methods.
 */
package app.confirmedemail;

public interface ConfirmedEmailMarker
{
}
