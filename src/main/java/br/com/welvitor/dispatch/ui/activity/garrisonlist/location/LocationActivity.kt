/*
 * Shows a garrison's location by reading the garrison id and name from the launching intent and
 * passing both to LocationViewModel.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.location

import android.os.Bundle

import androidx.activity.viewModels

import br.com.welvitor.dispatch.databinding.ActivityLocationBinding
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity

class LocationActivity : BlockScreenshotActivity() {

    private val viewModel: LocationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 marks a missing extra, so an absent id, or a real id of -1, makes onCreate throw and
        // the activity crash.
        val garrisonId = intent.getLongExtra(EXTRA_GARRISON_ID, -1L).takeUnless { it == -1L }
            ?: throw RuntimeException("No garrison id sent")

        val viewBinding = ActivityLocationBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // A missing name becomes an empty string.
        viewModel.setGarrisonName(intent.getStringExtra(EXTRA_GARRISON_NAME) ?: "")
        viewModel.setGarrisonId(garrisonId)
    }

    companion object {
        const val EXTRA_GARRISON_ID = "br.com.welvitor.dispatch.location.EXTRA_GARRISON_ID"
        const val EXTRA_GARRISON_NAME = "br.com.welvitor.dispatch.location.EXTRA_GARRISON_NAME"
    }
}
