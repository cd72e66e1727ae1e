package br.com.welvitor.dispatch.ui.activity.damage

import android.os.Bundle

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.ActivityDamageBinding
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity

/**
 * Hosts DamageFragment (in the layout's damage_fragment_container), which reads this activity's
 * intent extras and handles back itself.
 */
class DamageActivity : BlockScreenshotActivity() {
    private lateinit var binding: ActivityDamageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDamageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.damage_report)
    }
}
