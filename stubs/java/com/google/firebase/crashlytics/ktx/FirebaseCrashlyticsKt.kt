/*
 * Stand-in for the Crashlytics KTX extensions (com.google.firebase.crashlytics.ktx): Firebase
 * Crashlytics is a Google cloud service that can't be reached here. The members the app calls,
 * over the FirebaseCrashlytics stand-in (which writes to the log).
 */
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

/** The FirebaseCrashlytics instance. */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()

/** Sets the custom keys given in [init], e.g. `setCustomKeys { key("last_login", login) }`. */
fun FirebaseCrashlytics.setCustomKeys(init: KeyValueBuilder.() -> Unit) {
    KeyValueBuilder(this).init()
}

class KeyValueBuilder(private val crashlytics: FirebaseCrashlytics) {
    fun key(key: String, value: String) = crashlytics.setCustomKey(key, value)
}
