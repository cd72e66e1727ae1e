package br.com.welvitor.dispatch.ui.compat

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt

object MWDrawableCompat {
    /**
     * Tints the drawable with the colour, keeping its shape (SRC_IN).
     */
    @JvmStatic
    fun setColorFilter(drawable: Drawable, @ColorInt color: Int) {
        // BlendModeColorFilter exists from API 29; older releases only take the PorterDuff mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            @Suppress("DEPRECATION")
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
