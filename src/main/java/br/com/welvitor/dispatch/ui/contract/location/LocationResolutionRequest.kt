/*
 * Bundles a resolvable location-settings exception with a LocationSettingsRequest for
 * LocationResolution.
 */
package br.com.welvitor.dispatch.ui.contract.location

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsRequest

class LocationResolutionRequest(
    val exception: ResolvableApiException,
    val locationSettings: LocationSettingsRequest
)
