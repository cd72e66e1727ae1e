/*
 * Screen that shows the dispatch history of one garrison. The garrison id extra is required, and
 * the name extra only fills the header title. onCreate asks the view model to load the history by
 * id before it inflates the layout. It then sets the toolbar and title and takes the nav
 * controller from the NavHostFragment inside the container.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.history

import android.os.Bundle
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.ActivityGarrisonHistoryBinding
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity

class GarrisonHistoryActivity : BlockScreenshotActivity() {
    companion object {
        const val EXTRA_GARRISON_ID = "br.com.welvitor.dispatch.history.EXTRA_GARRISON_ID"
        const val EXTRA_GARRISON_NAME = "br.com.welvitor.dispatch.history.EXTRA_GARRISON_NAME"
    }

    private lateinit var navController: NavController

    private val viewModel: GarrisonHistoryViewModel by viewModels()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow runs the normal back behaviour instead of going to a parent activity.
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 stands for a missing extra, so an intent without the id fails on the next lines, and
        // so does a real id of -1.
        val garrisonId = intent.getLongExtra(EXTRA_GARRISON_ID, -1L)

        if (garrisonId == -1L) {
            throw RuntimeException("No garrison id sent")
        }

        viewModel.getHistoryByGarrisonId(garrisonId)

        val binding = ActivityGarrisonHistoryBinding.inflate(layoutInflater)

        setTitle(R.string.garrison_history)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setContentView(binding.root)

        // A missing name extra gives null, which leaves the title empty.
        binding.title.text = intent.getStringExtra(EXTRA_GARRISON_NAME)

        // Find navigation controller.
        val navHostFragment = supportFragmentManager.findFragmentById(
            binding.inspectionFragmentContainer.id
        )
                as NavHostFragment

        navController = navHostFragment.findNavController()
    }
}
