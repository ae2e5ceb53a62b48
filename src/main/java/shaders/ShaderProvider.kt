/*
 * A single-method contract whose implementations may return null for either state.
 */
package shaders

import android.graphics.Shader

/** Gives the shader to paint with, for the active or inactive state. */
interface ShaderProvider {
    fun getShader(active: Boolean): Shader?
}
