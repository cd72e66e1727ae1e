package br.com.welvitor.lib.network.test

/**
 * The app build that runs a connection test; it identifies the app (User-Agent) in the test
 * requests.
 */
class AppInfo(val versionCode: Int, val versionName: String, val sdkInt: Int)
