/*
 * Holds the shared, copyable settings of a gradient drawable: orientation, colors as color state
 * lists, stop positions, radii, insets, center, padding, tint and blend mode. The first
 * constructor wraps plain ARGB ints into single-color state lists and then derives the opacity
 * flags. The copy constructor clones the arrays and the padding Rect, so copies never share them,
 * while the color state lists themselves are shared by reference. updateOpacity must be called
 * again after colors, startColor, radius or cornerRadii change, and newDrawable hands this state
 * to a new GradientDrawable.
 */
package app.drawable.gradient

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build

class GradientState : Drawable.ConstantState {

  val orientation: Orientation2

  var layerIndex = -1
  var intrinsicWidth = -1
  var intrinsicHeight = -1

  var innerRadius: Float = 3.0f
  var outerRadius: Float = 9.0f
  var leftInset = -1
  var topInset = -1
  var centerX: Float = 0.5f
  var centerY: Float = 0.5f
  var gradientRadiusRatio: Float = 0.5f

  /**
   * BlendMode exists only from API 29 (Q), so older devices keep null here.
   */
  var blendMode: BlendMode? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) BlendMode.SRC_IN else null

  @JvmField
  var changingConfigurations = 0

  var bitmapOpacity = 0

  var startColor: ColorStateList? = null
  var endColor: ColorStateList? = null
  var colors: Array<ColorStateList?>? = null
  var positions: FloatArray? = null

  var radius = 0.0f

  var cornerRadii: FloatArray? = null

  var padding: Rect? = null

  var dither = false
  var density = Bitmap.DENSITY_NONE

  var isRectangle = false
  var hasCustomColors = false
  var tint: ColorStateList? = null

  constructor(orientation: Orientation2, colors: IntArray?) {
    this.orientation = orientation
    setGradientColors(colors)
  }

  constructor(state: GradientState) {
    orientation = state.orientation
    changingConfigurations = state.changingConfigurations
    bitmapOpacity = state.bitmapOpacity
    startColor = state.startColor
    endColor = state.endColor
    state.colors?.let { colors = it.clone() }
    state.positions?.let { positions = it.clone() }
    layerIndex = state.layerIndex
    radius = state.radius
    state.cornerRadii?.let { cornerRadii = it.clone() }
    state.padding?.let { padding = Rect(it) }
    intrinsicWidth = state.intrinsicWidth
    intrinsicHeight = state.intrinsicHeight
    innerRadius = state.innerRadius
    outerRadius = state.outerRadius
    leftInset = state.leftInset
    topInset = state.topInset
    dither = state.dither
    centerX = state.centerX
    centerY = state.centerY
    gradientRadiusRatio = state.gradientRadiusRatio
    density = state.density
    isRectangle = state.isRectangle
    hasCustomColors = state.hasCustomColors
    tint = state.tint
    blendMode = state.blendMode
  }


  /**
   * Reuses the current array when its size matches, e.g. three ints onto an existing three-slot
   * array, and otherwise allocates a new one. A null input clears colors. startColor is cleared so
   * that updateOpacity reads only colors.
   */
  private fun setGradientColors(colors: IntArray?) {
    if (colors != null) {
      var colorStateLists = this.colors
      if (colorStateLists == null || colorStateLists.size != colors.size) {
        colorStateLists = arrayOfNulls(colors.size)
      }

      for (i in colors.indices) {
        colorStateLists[i] = ColorStateList.valueOf(colors[i])
      }
      this.colors = colorStateLists
    } else {
      this.colors = null
    }
    startColor = null
    updateOpacity()
  }

  // Flags are only set when every gradient color is fully opaque.
  fun updateOpacity() {
    isRectangle = false
    hasCustomColors = false
    // colors takes precedence over startColor; when both are null, both flags stay false.
    val stateList = colors ?: startColor

    if (stateList == null) {
      return
    }

    var opaque = true
    // Only the colors array is checked and null entries are skipped, so a color with alpha 0x80
    // clears opaque, while startColor alone counts as opaque.
    if (colors != null && colors!!.isNotEmpty()) {
      for (gradientColor in colors!!) {
        if (gradientColor != null && Color.alpha(gradientColor.defaultColor) != 0xFF) {
          opaque = false
          break
        }
      }
    }
    if (!opaque) {
      return
    }
    hasCustomColors = true

    // For example, radius 0 with no cornerRadii gives true, while radius 4f gives false.
    isRectangle = radius <= 0 && cornerRadii == null
  }

  /**
   * Combines this state's own bits with those of endColor, startColor and tint using a bitwise OR.
   */
  override fun getChangingConfigurations(): Int {
    var changes = changingConfigurations
    if (endColor != null) changes = changes or endColor!!.changingConfigurations
    if (startColor != null) changes = changes or startColor!!.changingConfigurations
    if (tint != null) changes = changes or tint!!.changingConfigurations
    return changes
  }

  override fun newDrawable(): Drawable {
    return GradientDrawable(this)
  }
}
