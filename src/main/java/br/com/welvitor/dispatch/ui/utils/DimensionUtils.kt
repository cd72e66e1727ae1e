package br.com.welvitor.dispatch.ui.utils

import android.content.Context

object DimensionUtils {
    /**
     * Density-independent pixels to pixels, e.g. 4dp on a 2.0 density screen gives 8px.
     */
    fun pxFromDp(context: Context, dp: Float): Float =
        dp * context.resources.displayMetrics.density

    /**
     * Pixels to scaled pixels, following the user's font scale, so the result can be given to
     * TextView.textSize.
     */
    fun spFromPx(context: Context, px: Float): Float {
        @Suppress("DEPRECATION")
        return px / context.resources.displayMetrics.scaledDensity
    }
}
