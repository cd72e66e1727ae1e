/*
 * Stand-in for com.google.firebase.ktx.Firebase (Firebase KTX): Firebase is a Google cloud service
 * that can't be reached here. Only the entry point that the crashlytics extension hangs on.
 */
package com.google.firebase.ktx

/** Entry point for the Firebase extension properties (e.g. Firebase.crashlytics). */
object Firebase
