/*
 * Shows a garrison's last reported position on a Google map, with its name, a refresh button, a
 * map-type toggle and an exit button. On view creation it binds the layout, observes the name and
 * requests the map; onMapReady then configures the map, subscribes to location events and only
 * then asks the activity-scoped view model to fetch the location. Each event clears the loading
 * state before showing loading, a dialog, or the moved marker.
 */
package br.com.welvitor.dispatch.ui.activity.garrisonlist.location

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.databinding.FragmentLocationBinding
import br.com.welvitor.dispatch.service.LocationSender
import br.com.welvitor.lib.utils.DateTimeUtils
import com.google.android.gms.maps.CameraUpdateFactory.newLatLng
import com.google.android.gms.maps.CameraUpdateFactory.zoomTo
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class LocationFragment : Fragment(R.layout.fragment_location), OnMapReadyCallback {
    private lateinit var binding: FragmentLocationBinding
    private val viewModel: LocationViewModel by activityViewModels()

    /**
     * Created on the first successful location and moved on later ones, so refreshes never stack
     * markers; null until then.
     */
    private var garrisonMarker: Marker? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentLocationBinding.bind(view)

        // Observed with viewLifecycleOwner so updates stop once the view is destroyed and never
        // write to a stale binding.
        viewModel.getGarrisonName()
            .observe(
                viewLifecycleOwner,
                {
                    binding.garrisonName.apply {
                        text = it
                        isSelected = true
                    }
                }
            )

        getMapAsync()

        binding.mapBackBtn.setOnClickListener { exit() }
        // Can be tapped before the map is ready; results are only rendered through the event
        // observer registered in onMapReady.
        binding.refresh.setOnClickListener { viewModel.getGarrisonLocation() }
    }

    private fun getMapAsync() {
        with(childFragmentManager) {
            // The cast throws if the layout has no SupportMapFragment under this id; the map
            // arrives later through onMapReady.
            val mapFragment = findFragmentById(R.id.gis_map) as SupportMapFragment
            mapFragment.getMapAsync(this@LocationFragment)
        }
    }

    override fun onMapReady(map: GoogleMap) {
        // The camera is zoomed before being centred on the device's position, and events are
        // observed before the fetch so the result reaches a ready map.
        setMapDefaultProperties(map)
        setMapToCurrentLocationIfAvailable(map)
        setupMapTypeToggleBehavior(map)
        setupMapRelatedEvents(map)
        setupEmptyMarkerListener(map)
        viewModel.getGarrisonLocation()
    }

    private fun setMapDefaultProperties(map: GoogleMap) {
        map.apply {
            mapType = DEFAULT_MAP_TYPE
            uiSettings.isCompassEnabled = false
            moveCamera(zoomTo(DEFAULT_ZOOM))
        }
    }

    /**
     * Uses the position LocationSender last recorded, if any; otherwise the camera stays put until
     * a garrison location arrives.
     */
    private fun setMapToCurrentLocationIfAvailable(map: GoogleMap) {
        LocationSender.lastLocation?.let {
            val currentCoordinates = LatLng(it.latitude, it.longitude)
            map.moveCamera(newLatLng(currentCoordinates))
        }
    }

    private fun setupMapTypeToggleBehavior(map: GoogleMap) {
        binding.mapToggleType.setOnClickListener { toggleMapType(map) }
    }

    private fun toggleMapType(map: GoogleMap) {
        // From hybrid (the startup type) it switches to normal and shows the satellite icon; from
        // any other type it returns to hybrid with the map icon.
        when (map.mapType) {
            DEFAULT_MAP_TYPE -> {
                binding.mapToggleType.setImageResource(R.drawable.ic_satellite)
                map.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
            else -> {
                binding.mapToggleType.setImageResource(R.drawable.ic_map)
                map.mapType = DEFAULT_MAP_TYPE
            }
        }
    }

    private fun setupMapRelatedEvents(map: GoogleMap) {
        viewModel.event.observe(viewLifecycleOwner, { onMapEvent(it, map) })
    }

    private fun onMapEvent(event: LocationEvent, map: GoogleMap) {
        // Resetting first means every event ends the loading state, and only a Loading event turns
        // it back on.
        hideLoadingStateViews()

        when (event) {
            LocationEvent.Loading -> showLoadingStateViews()
            LocationEvent.Error -> showGetLocationFailedDialog()
            // Not cancellable, so the only way out is the exit button, which finishes the
            // activity.
            LocationEvent.NoGarrisonLocationAvailable -> showNoLocationAvailableDialog()
            is LocationEvent.Success -> setLocationOnMap(event, map)
        }
    }

    private fun showLoadingStateViews() {
        binding.loading.isVisible = true
        binding.refresh.isEnabled = false
    }

    private fun hideLoadingStateViews() {
        binding.loading.isVisible = false
        binding.refresh.isEnabled = true
    }

    private fun showGetLocationFailedDialog() {
        // Retry repeats the request; its outcome comes back as another event.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.location_failed)
            .setPositiveButton(R.string.all_retry) { _, _ -> viewModel.getGarrisonLocation() }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    private fun showNoLocationAvailableDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.location_none_available)
            .setPositiveButton(R.string.all_exit) { _, _ -> exit() }
            .setCancelable(false)
            .show()
    }

    private fun setLocationOnMap(event: LocationEvent.Success, map: GoogleMap) {
        val location = LatLng(event.location.latitude, event.location.longitude)

        setMarkerLocationOnMap(location, map)
        centerMapOnLocation(map, location)
        updateLastLocationTimeTextView(event)
    }

    private fun setMarkerLocationOnMap(location: LatLng, map: GoogleMap) {
        // addMarker's result is kept so the next success moves this marker instead of adding
        // another.
        if (garrisonMarker != null) {
            garrisonMarker?.position = location
        } else {
            garrisonMarker = map.addMarker(MarkerOptions().position(location))
        }
    }

    private fun centerMapOnLocation(map: GoogleMap, location: LatLng) {
        map.moveCamera(newLatLng(location))
    }

    private fun updateLastLocationTimeTextView(event: LocationEvent.Success) {
        binding.lastLocationTime.isVisible = true
        // Stays hidden until the first successful location.
        binding.lastLocationTime.text = getString(R.string.location_last_time, DateTimeUtils.formatDateString(event.location.date))
    }

    private fun setupEmptyMarkerListener(map: GoogleMap) {
        /*
            Override the marker onClick event so nothing happens but the marker doesn't jump
            automatically to the center of the map
         */
        map.setOnMarkerClickListener { true }
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    private fun exit() = requireActivity().finish()

    companion object {
        private const val DEFAULT_ZOOM = 18F
        private const val DEFAULT_MAP_TYPE = GoogleMap.MAP_TYPE_HYBRID
    }
}
