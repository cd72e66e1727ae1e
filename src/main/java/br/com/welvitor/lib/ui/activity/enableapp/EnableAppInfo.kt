package br.com.welvitor.lib.ui.activity.enableapp

import android.app.Activity

/**
 * The app being enabled: appName is its name on the server ("application" of the enable request),
 * nextActivity opens once the device is enabled.
 */
class EnableAppInfo(
    val packageName: String,
    val versionCode: Int,
    val appName: String,
    val nextActivity: Class<out Activity>
)
