/*
 * Returns a new ClickHandler on each call, for use with lazy().
 */
package app.tracker2

internal object DefaultServiceFactory : () -> ClickHandler {
  override fun invoke(): ClickHandler = ClickHandler()
}
