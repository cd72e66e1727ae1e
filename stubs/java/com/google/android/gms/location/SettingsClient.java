/*
 * Stand-in for com.google.android.gms.location.SettingsClient (location settings of Google Play
 * services): the settings check is part of Google Play services on a device, which can't be had
 * here. Checks the platform's providers (LocationManager): a high-accuracy request needs the GPS
 * provider on, any other request the GPS or the network provider. A failed check is a
 * ResolvableApiException (status RESOLUTION_REQUIRED) whose resolution opens the system's location
 * settings; the user comes back with RESULT_CANCELED and the app checks again.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        boolean satisfied = true;
        for (LocationRequest locationRequest : request.requests) {
            if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? !gps : !(gps || network)) {
                satisfied = false;
            }
        }
        if (satisfied) {
            return Tasks.forResult(new LocationSettingsResponse());
        }

        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(
                new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, resolution)));
    }
}
