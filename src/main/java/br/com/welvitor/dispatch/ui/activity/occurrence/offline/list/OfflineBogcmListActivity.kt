/*
 * Hosts the offline Bogcm list screen and reloads its shared OfflineBogcmViewModel whenever a
 * BogcmReceiver reports a send. The receiver is registered in onCreate with its own intent filter
 * and unregistered in onDestroy, so callbacks arrive only between those two calls. Fragments get
 * this same view model through activityViewModels, so the reload here reaches their list. The
 * toolbar's up arrow finishes the activity.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.offline.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.ActivityOfflineBogcmListBinding
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.offline.BogcmReceiver
import br.com.welvitor.dispatch.ui.activity.occurrence.receiver.BogcmReceiverCallback

class OfflineBogcmListActivity : BlockScreenshotActivity(), BogcmReceiverCallback {

    private val viewModel: OfflineBogcmViewModel by viewModels()

    private lateinit var binding: ActivityOfflineBogcmListBinding

    /**
     * Adds no menu items and handles only the up arrow, and only while the activity is resumed,
     * because of how it is registered below.
     */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = Unit

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId == android.R.id.home) {
                finish()
            }
            // Returns false even after finish, so the item is left unconsumed for other handlers.
            return false
        }
    }

    private var receiver: BogcmReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOfflineBogcmListBinding.inflate(layoutInflater).also {
            // The toolbar is found inside the included toolbar layout and set as the action bar
            // before the content view is set.
            setSupportActionBar(it.toolbarLayout.findViewById<Toolbar>(R.id.toolbar))
            setContentView(it.root)
        }

        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        addMenuProvider(menuProvider, this, Lifecycle.State.RESUMED)

        BogcmReceiver(this).also {
            registerReceiver(it, it.getIntentFilter())
            receiver = it
        }
    }

    override fun onDestroy() {
        receiver?.also { unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun closeOnLoggedOff(): Boolean = false

    override fun onBogcmSent() {
        viewModel.loadList()
    }
}
