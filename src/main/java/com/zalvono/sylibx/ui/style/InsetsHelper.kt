/*
 * Adds system window insets to a view's padding or margin, but only when a replaceable condition
 * allows it (by default API 30 or newer). applyWindowInsets installs a listener that keeps the
 * view's original padding or margin as a fixed base. On each dispatch it adds the system bar,
 * cutout and tappable insets on the chosen sides and writes the result back. Direction is a bit
 * mask whose side getters return 0 or 1 and act as multipliers.
 */
package com.zalvono.sylibx.ui.style

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object InsetsHelper {

  enum class Mode {
    PADDING,
    MARGIN,
  }

  @JvmInline
  value class Direction private constructor(private val mask: Int) {
    companion object {
      val NONE = Direction(0)
      val LEFT = Direction(1 shl 3)
      val TOP = Direction(1 shl 2)
      val RIGHT = Direction(1 shl 1)
      val BOTTOM = Direction(1 shl 0)

      val HORIZONTAL = LEFT or RIGHT
      val VERTICAL = TOP or BOTTOM
      /**
       * ALL has mask 15, so every side getter returns 1.
       */
      val ALL = HORIZONTAL or VERTICAL
    }

    infix fun or(other: Direction): Direction = Direction(mask or other.mask)

    /**
     * Example: VERTICAL (mask 5) gives top 1 and bottom 1, while left and right stay 0.
     */
    val top: Int get() = ((mask and TOP.mask) != 0).toInt()

    val bottom: Int get() = ((mask and BOTTOM.mask) != 0).toInt()

    val left: Int get() = ((mask and LEFT.mask) != 0).toInt()

    val right: Int get() = ((mask and RIGHT.mask) != 0).toInt()
  }

  fun interface ApplyInsetsCondition {
    fun shouldApplyInsets(context: Context): Boolean
  }

  internal val defaultTypeMask = WindowInsetsCompat.Type.systemBars() or
    WindowInsetsCompat.Type.displayCutout() or
    WindowInsetsCompat.Type.tappableElement()

  /**
   * Shared by enableEdgeToEdge and applyWindowInsets; replacing it affects only later calls.
   */
  private var applyCondition =
    ApplyInsetsCondition { Build.VERSION.SDK_INT >= Build.VERSION_CODES.R }

  fun shouldApplyInsets(context: Context): Boolean {
    return applyCondition.shouldApplyInsets(context)
  }

  fun setApplyInsetsCondition(condition: ApplyInsetsCondition) {
    applyCondition = condition
  }

  fun enableEdgeToEdge(activity: ComponentActivity) {
    if (shouldApplyInsets(context = activity)) {
      activity.enableEdgeToEdge()
    }
  }

  fun View.applyWindowInsets(
    direction: Direction,
    mode: Mode = Mode.PADDING,
    dispatchToChildren: Boolean = false,
    typeMask: (Int) -> Int = { it },
    onSystemInsetsChanged: (Insets) -> Unit = {},
  ) {
    val context = context
    // Checked once per call; when false, no listener is installed at all.
    if (!shouldApplyInsets(context = context)) return
    // Insets the view had before any system insets were added, resolved once
    val initialInsets by lazy { resolveInsets(mode = mode) }
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
      val systemInsets = insets.getInsets(/* typeMask = */ typeMask(defaultTypeMask))
      // Example: initial top padding 16, status bar 63 and direction TOP give top 79; sides
      // outside direction keep their initial value.
      val updatedInsets = Rect(
        /* left = */initialInsets.left + systemInsets.left * direction.left,
        /* top = */initialInsets.top + systemInsets.top * direction.top,
        /* right = */initialInsets.right + systemInsets.right * direction.right,
        /* bottom = */initialInsets.bottom + systemInsets.bottom * direction.bottom,
      )

      onSystemInsetsChanged(systemInsets)

      v.updateInsets(mode = mode, rect = updatedInsets)

      // CONSUMED keeps child views from receiving these insets.
      if (dispatchToChildren) insets else WindowInsetsCompat.CONSUMED
    }
  }

  internal fun View.resolveInsets(mode: Mode): Rect {
    return when (mode) {
      Mode.PADDING -> Rect(
        /* left = */paddingLeft,
        /* top = */paddingTop,
        /* right = */paddingRight,
        /* bottom = */paddingBottom,
      )

      Mode.MARGIN -> {
        // Views without margin params resolve to an all-zero Rect.
        val props = layoutParams as? ViewGroup.MarginLayoutParams ?: return Rect()
        Rect(
          /* left = */props.leftMargin,
          /* top = */props.topMargin,
          /* right = */props.rightMargin,
          /* bottom = */props.bottomMargin,
        )
      }
    }
  }

  internal fun View.updateInsets(mode: Mode, rect: Rect) {
    when (mode) {
      Mode.PADDING -> {
        setPadding(rect.left, rect.top, rect.right, rect.bottom)
      }

      Mode.MARGIN -> {
        // Views without margin params are left unchanged.
        val mp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        mp.leftMargin = rect.left
        mp.topMargin = rect.top
        mp.rightMargin = rect.right
        mp.bottomMargin = rect.bottom

        // Reassigning layoutParams makes the view request a new layout with the new margins.
        layoutParams = mp
      }
    }
  }
}
