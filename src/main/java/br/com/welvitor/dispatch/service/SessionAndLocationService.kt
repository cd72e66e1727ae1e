package br.com.welvitor.dispatch.service

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.retrofit.service.SigninService
import br.com.welvitor.dispatch.ui.activity.dashboard.TransitionActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Foreground service that acts both as a "session keeper" (periodically keeps the user session
 * alive while logged in) and as a "location" service (shares location updates with all interested
 * listeners). The "session keeper" portion begins as soon as the service is created.
 * Listeners register for location updates explicitly through the binder.
 */
class SessionAndLocationService: Service()
{
    companion object
    {
        // 10 * 60 * 1000 = 600000 ms, so at most one keep-session call every 10 minutes.
        private const val INTERVAL = 10 * 60 * 1000L
        // 15000 ms is how often the loop checks whether INTERVAL has elapsed, so a call can start
        // up to 15 s late.
        private const val CALCULATION_INTERVAL = 15 * 1000L

        // An interval of 0 asks for updates as fast as possible, and fastestInterval caps them at
        // one every 10 s. A maxWaitTime of 0 means updates are not batched.
        val locationRequest: LocationRequest =
            LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                interval = 0L
                fastestInterval = TimeUnit.SECONDS.toMillis(10)
                maxWaitTime = 0L
            }

        //foreground ID
        private const val FOREGROUND_ID = 957
    }

    //binder
    private val binder = SessionAndLocationBinder()

    //variables
    private val service = SentryConnectionRetrofit("keeper/app").signin
    private val listeners = ArrayList<ServiceLocationListener>()
    private val scheduleGarrisonListeners = ArrayList<ServiceScheduleGarrisonListener>()
    private val locationCallback =
        object: LocationCallback(){
            override fun onLocationResult(locationResult: LocationResult){
                onLocationReceived(locationResult.lastLocation)
            }
        }
    private lateinit var locationClient: FusedLocationProviderClient
    private var startedLocationRequest = false

    override fun onBind(intent: Intent?): IBinder{
        // The foreground notification is posted when a client binds, not when the service is
        // created.
        startForeground(FOREGROUND_ID, getNotification())
        return binder
    }

    override fun onCreate(){
        locationClient = LocationServices.getFusedLocationProviderClient(this)

        //Start service and listener
        startLocationRequestIfHasPermission()

        //Start Recurring Logic
        keepSessionJob?.cancel()
        // The loop runs on the IO dispatcher because keepSession() blocks on execute(). delay() is
        // where cancel() in onDestroy stops the loop.
        keepSessionJob = CoroutineScope(Dispatchers.IO).launch{
            while(true){
                keepSession()
                delay(CALCULATION_INTERVAL)
            }
        }



        super.onCreate()
    }

    override fun onDestroy(){
        keepSessionJob?.cancel()
        locationClient.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    //Keep Session
    private var keepSessionJob: Job? = null
    /**
     * Starts at creation time, so the first keep-session call waits a full INTERVAL after the
     * service starts, not just one loop tick.
     */
    private var lastKeepSession = System.currentTimeMillis()
    private fun keepSession(){
        if(AppState.getAccessToken() == null) return
        // The timestamp moves only after a successful call. A failed or thrown request is retried
        // on every 15 s tick until one succeeds. With no token, the call is skipped and the timer
        // is not reset.
        if((System.currentTimeMillis()-lastKeepSession) < INTERVAL) return
        try{
            if(service.keepSession().execute().isSuccessful){
                lastKeepSession = System.currentTimeMillis()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    //Location
    private fun onLocationReceived(loc: Location?){
        loc ?: return
        // A mocked location only triggers the broadcast. It never reaches LocationSender, the
        // listeners or the schedule calculation.
        if(isFromMockProvider(loc)){
            //We're using mocked location. Notify the application.

            //send broadcast (security of being explicit by setting the package)
            val intent = Intent()
                .setAction("br.com.welvitor.dispatch.ACTION_SHOW_MOCK_LOCATION_DIALOG")
                .setPackage(packageName)

            sendBroadcast(intent)
            return
        }

        LocationSender.lastLocation = loc
        LocationSender.sendLastLocation(AppState.getGarrison(), AppState.getDispatch())

        //Calls everyone who is listening (on a copy: a listener may remove itself when called)
        listeners.toList().forEach{
            it.onLocation(loc)
        }

        ScheduleGarrisonValidator.calculateScheduleGarrison(loc){ schedulesList: List<String> ->
            scheduleGarrisonListeners.forEach{ listener ->
                listener.onSchedulesGarrison(schedulesList)
            }
        }
    }

    /** This function can be called by new scheduleGarrison's listeners **/
    fun requestScheduleGarrisonUpdates(listener: ServiceScheduleGarrisonListener){
        // Duplicates are ignored so each listener is notified once per result.
        if(!scheduleGarrisonListeners.contains(listener)){
            scheduleGarrisonListeners.add(listener)
        }
    }

    fun removeScheduleGarrisonUpdates(listener: ServiceScheduleGarrisonListener){
        scheduleGarrisonListeners.remove(listener)
    }

    /**
     * Notifies the scheduleGarrison's listeners using the last checked location,
     * or with an empty list when no location has been checked yet
     */
    fun updateScheduleGarrisonWithLastLocation(){
        val lastLocation = ScheduleGarrisonValidator.lastCheckedLocation
        // A null location sends listeners an empty list, which means not yet known, not no
        // schedules.
        if(lastLocation != null){
            ScheduleGarrisonValidator.calculateScheduleGarrison(lastLocation){ schedulesList: List<String> ->
                scheduleGarrisonListeners.forEach{ listener ->
                    listener.onSchedulesGarrison(schedulesList)
                }
            }
        }
        else{
            scheduleGarrisonListeners.forEach{ listener ->
                //with empty "I don't know yet" list
                listener.onSchedulesGarrison(emptyList())
            }
        }
    }

    /** Removes the caller of the list of listeners listening to location **/
    fun removeLocationUpdates(listener: ServiceLocationListener){
        listeners.remove(listener)
    }

    /**
     * This function can be called by new listeners
     */
    fun requestLocationUpdates(listener: ServiceLocationListener){
        // Duplicates are ignored so each listener gets each location once.
        if(!listeners.contains(listener)){
            listeners.add(listener)
        }
        // Permission may have been missing in onCreate. Each new listener retries the request
        // until one has been issued.
        if(!startedLocationRequest){
            startLocationRequestIfHasPermission()
        }
    }

    private fun startLocationRequestIfHasPermission(){
        //Start listening to location update (only if user has previously given permission)
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED)return

        // Updates are delivered on the main looper, so onLocationReceived and the listener calls
        // run on the main thread.
        locationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            mainLooper
        )
        startedLocationRequest = true
    }

    //Create foreground notification
    private fun getNotification(): Notification{
        //intent to be called when notification is clicked
        val pendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                Intent(this, TransitionActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )

        //create the notification
        val notification =
            NotificationCompat.Builder(this, "general_channel")
                .setContentTitle(getString(R.string.keep_session_notification_title))
                .setContentText(getString(R.string.keep_session_notification_message))
                .setColor(ContextCompat.getColor(this, R.color.sentry_blue))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_sentry_s)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                .build()

        return notification
    }

    /**
     * Binds the caller to this service
     */
    inner class SessionAndLocationBinder: Binder(){
        /**
         * Clients use this to reach the service instance and call its public register and remove
         * methods.
         */
        var service = this@SessionAndLocationService
    }

    //utility
    /** Returns whether the location is from a mock provider or not **/
    private fun isFromMockProvider(location: Location): Boolean {
        // isMock exists from API 31. Older releases use the deprecated isFromMockProvider.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            location.isMock
        else
            @Suppress("DEPRECATION")
            location.isFromMockProvider
    }

}
