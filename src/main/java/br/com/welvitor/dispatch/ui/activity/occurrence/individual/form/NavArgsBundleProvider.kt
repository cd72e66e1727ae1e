/*
 * Supplies a fragment's arguments Bundle when asked, and throws IllegalStateException naming the
 * fragment when no arguments were set.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import android.os.Bundle

import androidx.fragment.app.Fragment

internal class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        val args = fragment.arguments
        return checkNotNull(args) { "Fragment $fragment has null arguments" }
    }
}
