/*
 * Supplies the shared enable-app screen with this app's details: a package identifier, a number,
 * the APP_NAME key and SignInActivity as a class reference, plus a display name.
 */
package br.com.welvitor.dispatch.ui.activity.enableapp

import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppInfo

class DispatchEnableActivity : EnableAppActivity() {

    override fun getEnableAppInfo(): EnableAppInfo = EnableAppInfo(
            "br.com.welvitor.dispatch",
            76,
            APP_NAME,
            SignInActivity::class.java
    )

    /**
     * The display name comes from string resources, separate from the fixed APP_NAME constant.
     */
    override fun getAppName(): String = getString(R.string.app_name)

    companion object {
        const val APP_NAME = "despacho"
    }
}
