/*
 * Shows the dispatch details screen. It inflates the view binding, installs the toolbar from the
 * included layout as the action bar, hides its title and enables the up arrow.
 */
package br.com.welvitor.dispatch.ui.activity.dispatchdetails

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.ActivityDispatchDetailsBinding
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity

class DispatchDetailsActivity : BlockScreenshotActivity() {

    private lateinit var binding: ActivityDispatchDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDispatchDetailsBinding.inflate(layoutInflater)
        val toolbar = binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar)
        // This must run before the supportActionBar calls below, or they would be null and the
        // safe calls would do nothing.
        setSupportActionBar(toolbar)
        setContentView(binding.root)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

}
