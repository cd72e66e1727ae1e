/*
 * Shows a local image file full screen in a zoomable view whose path comes from the launching
 * intent. If the IMAGE_PATH extra is absent or the file does not exist, it shows a long toast and
 * finishes before any layout is set. Otherwise it loads the image. Tapping the image hides or
 * shows the back button, which closes the screen.
 */
package br.com.welvitor.dispatch.ui.activity.image

import android.os.Bundle
import android.view.View
import android.widget.Toast

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.lib.utils.ToastUtils

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File

class ImageActivity : BlockScreenshotActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!intent.hasExtra(IMAGE_PATH)) {
            ToastUtils.showToast(this, getString(R.string.image_none_sent), Toast.LENGTH_LONG)
            finish()
            return
        }

        val path = intent.getStringExtra(IMAGE_PATH)!!
        val file = File(path)
        // The return after finish keeps setContentView and the view setup from running for a
        // missing file.
        if (!file.exists()) {
            ToastUtils.showToast(this, getString(R.string.image_file_does_not_exist), Toast.LENGTH_LONG)
            finish()
            return
        }

        setContentView(R.layout.activity_image)

        val backBtn = findViewById<FloatingActionButton>(R.id.image_back_btn)

        val image = findViewById<SubsamplingScaleImageView>(R.id.image_view)
        image.setImage(ImageSource.uri(path))
        // The visibility check decides the toggle: a visible button is hidden, and a hidden or
        // gone one is shown.
        image.setOnClickListener {
            if (backBtn.visibility == View.VISIBLE) {
                backBtn.hide()
            } else {
                backBtn.show()
            }
        }

        backBtn.setOnClickListener { finish() }
    }

    companion object {
        /**
         * Intent extra key under which callers pass the absolute file path.
         */
        const val IMAGE_PATH = "br.com.welvitor.dispatch.IMAGE_PATH"
    }
}
