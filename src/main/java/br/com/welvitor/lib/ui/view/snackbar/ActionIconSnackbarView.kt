/*
 * Builds a Material bottom bar whose content is a custom view holding a message and an icon that
 * acts as the bar's action. ActionIconSnackbar.make walks up from the anchor to find a parent,
 * inflates the content layout for it, and passes the same ActionIconSnackbarView to
 * BaseTransientBottomBar as both the content and the ContentViewCallback, so the bar's show and
 * hide animations fade the message and the icon. setAction wraps the caller's listener so that a
 * tap on the icon also dismisses the bar.
 */
package br.com.welvitor.lib.ui.view.snackbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import br.com.welvitor.lib.databinding.LayoutActionIconSnackbarBinding
import br.com.welvitor.lib.databinding.ViewActionIconSnackbarBinding
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback

/**
 * Content of an [ActionIconSnackbar]: a message and, at its end, an icon that acts as the
 * snackbar's action.
 */
class ActionIconSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ContentViewCallback {

    /**
     * Passing this as the root attaches the layout's views to this FrameLayout at once, so the
     * binding's views exist before any setter is called.
     */
    private val binding = ViewActionIconSnackbarBinding.inflate(LayoutInflater.from(context), this)

    fun setMessage(message: CharSequence) {
        binding.snackbarTvMessage.text = message
    }

    fun setActionIcon(@DrawableRes icon: Int) {
        binding.snackbarIvActionIcon.setImageResource(icon)
    }

    /**
     * A null listener leaves the icon as a plain, not clickable, image.
     */
    fun setOnActionClickListener(listener: OnClickListener?) {
        binding.snackbarIvActionIcon.setOnClickListener(listener)
        // Needed because setOnClickListener turns clickability on but never off, so passing null
        // alone would leave an earlier listener's clickable state in place.
        binding.snackbarIvActionIcon.isClickable = listener != null
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        fade(0f, 1f, delay, duration)
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        fade(1f, 0f, delay, duration)
    }

    /**
     * Each view is first set to from, so the fade always starts there, e.g. at alpha 0 for the
     * entrance, rising to 1 after delay over duration milliseconds.
     */
    private fun fade(from: Float, to: Float, delay: Int, duration: Int) {
        listOf<View>(binding.snackbarTvMessage, binding.snackbarIvActionIcon).forEach {
            it.alpha = from
            it.animate().alpha(to).setDuration(duration.toLong()).setStartDelay(delay.toLong()).start()
        }
    }
}

/**
 * A snackbar whose content is an [ActionIconSnackbarView].
 */
class ActionIconSnackbar private constructor(parent: ViewGroup, private val content: ActionIconSnackbarView) :
    BaseTransientBottomBar<ActionIconSnackbar>(parent, content, content) {

    /**
     * apply returns this bar so calls can chain. A null listener reaches the content as null and
     * leaves the icon unclickable, while any other listener is wrapped to run the caller's action
     * first and then dismiss.
     */
    fun setAction(listener: View.OnClickListener?) = apply {
        content.setOnActionClickListener(listener?.let { action ->
            View.OnClickListener {
                action.onClick(it)
                dismiss()
            }
        })
    }

    companion object {

        /**
         * Like Snackbar.make: the snackbar goes into the nearest CoordinatorLayout above anchor, or
         * else into the window's content view. duration: a BaseTransientBottomBar LENGTH_ constant.
         */
        fun make(anchor: View, message: CharSequence, @DrawableRes icon: Int, duration: Int): ActionIconSnackbar {
            // Fails when there is neither a CoordinatorLayout nor a FrameLayout anywhere from
            // anchor upward.
            val parent = findSuitableParent(anchor)
                ?: throw IllegalArgumentException("No suitable parent found from the given view.")
            // The parent supplies layout params but attachToRoot is false, because
            // BaseTransientBottomBar adds the view itself; the binding's root is the
            // ActionIconSnackbarView.
            val content = LayoutActionIconSnackbarBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            content.setMessage(message)
            content.setActionIcon(icon)
            return ActionIconSnackbar(parent, content).apply {
                setDuration(duration)
                // The content draws its own background
                view.setBackgroundColor(Color.TRANSPARENT)
                // Clears the bar's own padding so the content fills the bar's view.
                view.setPadding(0, 0, 0, 0)
            }
        }

        /**
         * Returns the first CoordinatorLayout met on the way up. Otherwise it returns the window's
         * content FrameLayout if that is reached first, or else the outermost FrameLayout seen,
         * since fallback is overwritten at each one. It returns null when no FrameLayout is met at
         * all.
         */
        private fun findSuitableParent(anchor: View): ViewGroup? {
            var view: View? = anchor
            var fallback: ViewGroup? = null
            while (view != null) {
                if (view is CoordinatorLayout) return view
                if (view is FrameLayout) {
                    if (view.id == android.R.id.content) return view
                    fallback = view
                }
                // The walk ends when a parent is not a View, as at the view root.
                view = view.parent as? View
            }
            return fallback
        }
    }
}
