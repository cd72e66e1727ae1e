/*
 * Screen that inflates the inspection layout through view binding, shows it and sets its title.
 * The empty back handler keeps the system back button from closing it.
 */
package br.com.welvitor.dispatch.ui.activity.inspection

import android.annotation.SuppressLint
import android.os.Bundle

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.ActivityInspectionBinding
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity

class InspectionActivity : BlockScreenshotActivity() {
    /**
     * Set in onCreate; reading it before then throws.
     */
    private lateinit var binding: ActivityInspectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInspectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.inspection_title)
    }

    // Back navigation is disabled on this screen
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() { }
}
