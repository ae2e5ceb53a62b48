/*
 * Substitution that resolves only Emitter keys, giving their scope projection; every other key
 * yields null.
 */
package peldera

import app.util.Projection
import app.util.ProjectionSubstitution
import app.util.SimpleProjection
import app.util.TypeKey
import app.util.Variance
import common.emitter.Emitter

class CapturedTypeSubstitution : ProjectionSubstitution() {
    override fun get(key: TypeKey): Projection? {
        if (key is Emitter) {
            // A star scope becomes an out-variance projection of the scope's type; otherwise the
            // scope is returned unchanged.
            return if (key.getScope().isStar()) {
                SimpleProjection(key.getScope().getType(), Variance.OUT_VARIANCE)
            } else {
                key.getScope()
            }
        }
        return null
    }
}
