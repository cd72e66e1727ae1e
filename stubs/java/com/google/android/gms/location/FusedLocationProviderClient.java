/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient (fused location of
 * Google Play services): the fused location provider is part of Google Play services on a device,
 * which can't be had here. Works over the platform's android.location.LocationManager: a request
 * listens to the GPS and network providers, and each fix either gives (e.g. one set with
 * Robolectric's ShadowLocationManager.simulateLocation) reaches the callback on the request's
 * Looper, no more often than the request's fastest interval.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts fixes for [callback], replacing any request it had. Needs the location permission
     * (SecurityException otherwise, as on the platform).
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location ->
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        long minTime = Math.max(request.getInterval(), request.getFastestInterval());
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, minTime, 0f, listener, looper);
            }
        }
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
