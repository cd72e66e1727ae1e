package br.com.welvitor.dispatch.application

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The application under Robolectric (robolectric.properties). MWApplication.onCreate ends in its crash
 * catcher, which takes over the main looper and never returns; Robolectric's main thread is the test's
 * own thread, which has to get on with the test. So the real onCreate runs on a looper thread of its
 * own (one that can't be quit, like a main looper), and this returns once the catcher is looping there.
 * The JVM also reports the VM name a device reports, so that libraries which look at it (Retrofit hands
 * its callbacks to the main thread, OkHttp picks its Android platform) behave as they do on Android.
 */
class TestMWApplication : MWApplication() {

    /** The looper the crash catcher runs (the main looper on a device). */
    lateinit var catcherLooper: Looper

    override fun onCreate() {
        System.setProperty("java.vm.name", "Dalvik")
        val looping = CountDownLatch(1)
        val thread = Thread({
            Looper::class.java.getDeclaredMethod("prepare", Boolean::class.javaPrimitiveType)
                .apply { isAccessible = true }.invoke(null, false)
            catcherLooper = Looper.myLooper()!!
            Handler(Looper.myLooper()!!).post { looping.countDown() }
            super.onCreate()
        }, "MWApplication.onCreate")
        thread.isDaemon = true
        thread.start()
        check(looping.await(30, TimeUnit.SECONDS)) { "MWApplication.onCreate did not reach its main loop" }
    }
}
