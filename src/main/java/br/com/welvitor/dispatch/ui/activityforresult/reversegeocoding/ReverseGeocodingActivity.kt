/*
 * Lets the user pick a point on a map and hands the reverse-geocoding result back to the caller as
 * an activity result. onCreate requests the map asynchronously and subscribes to the view model's
 * state and event streams, but the map buttons only get their listeners in onMapReady, so they do
 * nothing until the map has loaded. Tapping the map keeps a single marker, and the reverse-geocode
 * button sends that marker's coordinates to the view model. State updates drive the loading dialog
 * and the bottom sheet, while events either show a dialog or finish with RESULT_OK and the result
 * under EXTRA_RESULT. Leaving through the back button asks for confirmation first and finishes
 * with RESULT_CANCELED.
 */
package br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.ActivityReverseGeocodingBinding
import br.com.welvitor.dispatch.service.LocationSender
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class ReverseGeocodingActivity : BlockScreenshotActivity(), OnMapReadyCallback {

    private lateinit var binding: ActivityReverseGeocodingBinding
    private val viewModel: ReverseGeocodingViewModel by viewModels()

    /**
     * The only marker on the map, or null until a last location is known or the map is tapped;
     * while it is null the reverse-geocode button does nothing.
     */
    private var marker: Marker? = null
    // Replacing the dialog dismisses the one currently shown
    private var dialog: AlertDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    private var loadingDialog: LoadingDialog? = null
    private var bottomSheet: ReverseGeocodingBottomSheetFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityReverseGeocodingBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        // The safe cast means that if the map fragment is absent, onMapReady never runs and none
        // of the map buttons get listeners.
        with(supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment) {
            this?.getMapAsync(this@ReverseGeocodingActivity)
        }

        binding.backBtn.setOnClickListener {
            confirmExit()
        }

        viewModel.state.observe(this) { state -> onState(state) }
        viewModel.event.observe(this) { event -> onEvent(event) }
    }

    private fun onEvent(event: ReverseGeocodingEvent) {
        when (event) {
            is ReverseGeocodingEvent.Failed -> {
                // Retry simulates a click on the reverse-geocode button, so it searches again at
                // the current marker position, using the listener set in onMapReady.
                dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.reverse_geocoding_search_failed)
                    .setPositiveButton(R.string.all_retry) { _, _ -> binding.reverseGeocodeFab.callOnClick() }
                    .setNegativeButton(R.string.all_cancel, null)
                    .show()
            }
            is ReverseGeocodingEvent.NotFound -> {
                // Answering yes repeats the search at the same marker position by the same button
                // click as the retry above.
                dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.reverse_geocoding_search_not_found)
                    .setPositiveButton(R.string.all_yes) { _, _ -> binding.reverseGeocodeFab.callOnClick() }
                    .setNegativeButton(R.string.all_no, null)
                    .show()
            }
            is ReverseGeocodingEvent.DistanceLimitExceeded -> {
                dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.reverse_geocoding_distance_limit_exceeded)
                    .setNeutralButton(R.string.all_ok, null)
                    .show()
            }
            is ReverseGeocodingEvent.ReturnWithSuccess -> {
                // The caller reads the result from the returned intent under EXTRA_RESULT.
                val intent = Intent().putExtra(EXTRA_RESULT, event.result)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun onState(event: ReverseGeocodingState) {
        when (event) {
            is ReverseGeocodingState.Idle -> {
                removeLoadingDialog()
            }
            is ReverseGeocodingState.Loading -> {
                // Any previous loading dialog is dismissed before a new one is created, so
                // repeated Loading states never stack dialogs.
                loadingDialog?.dismiss()
                loadingDialog = LoadingDialog(this, 1, R.string.reverse_geocoding_searching)
            }
            is ReverseGeocodingState.Loaded -> {
                removeLoadingDialog()

                bottomSheet?.dismiss()
                // The tracked sheet is dismissed first, then any other sheet of this type still
                // held by the fragment manager, such as one restored after recreation when the
                // field starts out null, so at most one sheet stays open.
                supportFragmentManager.fragments.filterIsInstance<ReverseGeocodingBottomSheetFragment>()
                    .filter { it !== bottomSheet }.forEach { it.dismiss() }

                bottomSheet = ReverseGeocodingBottomSheetFragment().also { fragment ->
                    fragment.show(supportFragmentManager, null)
                }
            }
        }
    }

    private fun removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun onDestroy() {
        // Open dialogs are dismissed before destruction so their windows are not leaked by the
        // finishing activity.
        if (dialog != null)
            dialog?.dismiss()
        if (loadingDialog != null)
            loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        with(googleMap) {
            mapType = DEFAULT_MAP_TYPE
            uiSettings.isCompassEnabled = false

            with(binding) {
                myLocationFab.setOnClickListener { focusCurrentLocation(googleMap) }
                toggleType.setOnClickListener { toggleMapType(googleMap) }
                reverseGeocodeFab.setOnClickListener {
                    marker?.position?.let {
                        viewModel.getReverseGeocoding(it.latitude, it.longitude)
                    }
                }
            }

            // With no known last location the camera stays where it is and no initial marker is
            // placed until the user taps.
            LocationSender.lastLocation?.let {
                LatLng(it.latitude, it.longitude).let { target ->
                    moveCamera(CameraUpdateFactory.newLatLngZoom(target, DEFAULT_ZOOM))
                    marker = addMarker(MarkerOptions().position(target).draggable(true))
                }
            }

            // The old marker is removed before adding the new one, which keeps exactly one marker
            // on the map.
            setOnMapClickListener {
                removeMarker()
                marker = addMarker(MarkerOptions().position(it).draggable(true))
            }
        }
    }

    private fun toggleMapType(googleMap: GoogleMap) {
        // The two branches swap between hybrid and normal, and the icon changes with each switch;
        // with the hybrid default, the first tap switches to normal.
        if (googleMap.mapType == GoogleMap.MAP_TYPE_HYBRID) {
            binding.toggleType.setImageResource(R.drawable.ic_satellite)
            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        } else {
            binding.toggleType.setImageResource(R.drawable.ic_map)
            googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
        }
    }

    private fun focusCurrentLocation(googleMap: GoogleMap) {
        LocationSender.lastLocation?.let {
            LatLng(it.latitude, it.longitude).run {
                // The camera zooms in only when it is farther out than DEFAULT_ZOOM: at zoom 12 it
                // animates to 18, while at zoom 20 it keeps zoom 20 and just pans.
                if (googleMap.cameraPosition.zoom < DEFAULT_ZOOM) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this, DEFAULT_ZOOM))
                } else {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(this))
                }
            }
        }
    }

    private fun removeMarker() {
        marker?.let {
            it.remove()
            marker = null
        }
    }

    private fun confirmExit() {
        // Assigning to dialog dismisses any dialog already on screen before this confirmation
        // appears.
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.map_confirm_exit_message)
            .setPositiveButton(R.string.all_exit) { _, _ -> cancelActivity() }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    private fun cancelActivity() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        /**
         * Public key under which the result is stored in the returned intent, shared with callers
         * that read it.
         */
        const val EXTRA_RESULT = "br.com.welvitor.dispatch.reverse_geocoding"

        private const val DEFAULT_MAP_TYPE = GoogleMap.MAP_TYPE_HYBRID
        private const val DEFAULT_ZOOM = 18f
    }

}
