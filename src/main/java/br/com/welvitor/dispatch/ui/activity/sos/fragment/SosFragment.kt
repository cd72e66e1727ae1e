/*
 * Shows one SOS event on a Google map, with markers for the citizen, the responding garrison and
 * the citizen's addresses, and a row of cards that mirror the citizen and protected places.
 * onViewCreated binds the views and requests the map. onMapReady configures the map, places the
 * garrison from LocationSender.lastLocation and only then subscribes to the view model's LiveData,
 * so every handler runs with a map present. Cards and markers share string ids ("citizen" or
 * "address-<tag>"), which are also stored as marker tags so a tapped marker leads back to its
 * data. Selection lives in viewModel.selectedCardId, and the fragment answers it by highlighting a
 * card, moving the camera and showing a "see more" bar.
 */
package br.com.welvitor.dispatch.ui.activity.sos.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.databinding.FragmentSosBinding
import br.com.welvitor.dispatch.model.sos.CitizenModel
import br.com.welvitor.dispatch.model.sos.SosAddress
import br.com.welvitor.dispatch.model.sos.SosEventLocationModel
import br.com.welvitor.dispatch.model.sos.SosEventModel
import br.com.welvitor.dispatch.service.LocationSender
import br.com.welvitor.dispatch.ui.activity.sos.SosEvent
import br.com.welvitor.dispatch.ui.activity.sos.SosViewModel
import br.com.welvitor.dispatch.ui.activity.sos.widget.MapCard
import br.com.welvitor.lib.logger.Logger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Locale

class SosFragment : Fragment(R.layout.fragment_sos), OnMapReadyCallback {

    private val viewModel: SosViewModel by activityViewModels()
    private lateinit var binding: FragmentSosBinding

    /**
     * Keyed by "address-<tag>", holding the address and its marker. The same key is set as the
     * marker's tag so the marker click listener can find the address. Entries are never removed,
     * so a later SOS update only changes the icon of an existing marker.
     */
    private val addressMarkers = HashMap<String, Pair<SosAddress, Marker>>()
    private var citizenMarker: Marker? = null
    /**
     * Keyed by "citizen" or "address-<tag>". onSelectedCardId acts only on data that is a
     * CitizenModel or a SosAddress.ProtectedPlace.
     */
    private val mapCards = HashMap<String, MapCardInfo>()
    private var garrisonMarker: Marker? = null
    private var map: GoogleMap? = null
    /**
     * Setting a new dialog dismisses the previous one first, so at most one of this fragment's
     * dialogs is open. onDestroy dismisses whichever is left.
     */
    private var dialog: AlertDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentSosBinding.bind(view)
        val fragment = childFragmentManager.findFragmentById(R.id.sos_map) as? SupportMapFragment
        // The map lives in a child SupportMapFragment. Everything map-related waits for the
        // onMapReady callback.
        fragment?.getMapAsync(this)

        binding.backBtn.setOnClickListener { viewModel.showPreviousScreen() }
        // Tapping the last-location strip does the same as tapping the citizen card: it focuses
        // the citizen and selects that card.
        binding.lastLocationBackground.setOnClickListener {
            viewModel.focusOnCitizen()
            viewModel.selectCard("citizen")
        }
        // Clearing the selection first matters. While "citizen" is selected, onCitizenLocation
        // re-focuses the citizen on every update and would pull the camera away from the garrison.
        binding.myLocation.setOnClickListener {
            viewModel.unselectCard()
            focusOnMarker(garrisonMarker)
        }
    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.mapType = DEFAULT_MAP_TYPE
        // Only user gestures clear the selection. Camera moves started by focusOnMarker's
        // animateCamera report a different reason, so they leave the selected card in place.
        googleMap.setOnCameraMoveStartedListener {
            if (it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
                viewModel.unselectCard()
        }
        // Tags are "citizen", GARRISON_MARKER_TAG or an address id from addressMarkers. Returning
        // true consumes the click, so the map's default marker behaviour does not run. Markers
        // with a non-string tag or an unknown id do nothing.
        googleMap.setOnMarkerClickListener { marker ->
            val tag = marker.tag
            if (tag is String) {
                if (tag == "citizen") {
                    viewModel.showCitizen()
                } else if (tag == GARRISON_MARKER_TAG) {
                    showThisIsYouDialog()
                } else {
                    val address = addressMarkers[tag]
                    if (address != null) {
                        viewModel.showAddress(address.first, false)
                    }
                }
            }

            true
        }
        // The map is stored before the observers below are registered, so their handlers never hit
        // the null-map early return on this path.
        map = googleMap

        // The garrison is placed and centred at DEFAULT_ZOOM only when a last location is known.
        // Otherwise its marker is created later by the garrisonLocation observer.
        val lastLocation = LocationSender.lastLocation
        if (lastLocation != null) {
            onGarrisonLocation(lastLocation)
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(lastLocation.latitude, lastLocation.longitude),
                    DEFAULT_ZOOM
                )
            )
        }

        viewModel.event.observe(viewLifecycleOwner) { onEvent(it) }
        viewModel.sos.observe(viewLifecycleOwner) { onSosInfo(it) }
        viewModel.location.observe(viewLifecycleOwner) { onCitizenLocation(it) }
        viewModel.garrisonLocation.observe(viewLifecycleOwner) { onGarrisonLocation(it) }
        viewModel.lastLocationDelta.observe(viewLifecycleOwner) { onLastLocationDiff(it) }

        binding.toggleMapType.setOnClickListener { toggleMapType(googleMap) }
    }

    /**
     * FocusOnCitizen is ignored while no citizen marker exists yet.
     */
    private fun onEvent(event: SosEvent) = when (event) {
        is SosEvent.FocusOnAddress -> focusOnAddress(event.address)
        is SosEvent.FocusOnCitizen -> citizenMarker?.let(::focusOnMarker)
        is SosEvent.OpenRoute -> openRoute(event.destination)
        is SosEvent.ConfirmExit -> onCloseConfirmation()
        is SosEvent.ShowSosFinalized -> onSosFinalized()
    }

    private fun focusOnAddress(address: SosAddress) {
        // Builds the key with the same "address-" prefix as onSosInfo. Addresses without both
        // coordinates have no marker, so focusing on them does nothing.
        val marker = addressMarkers["address-${address.tag}"]
        if (marker != null) {
            focusOnMarker(marker.second)
        }
    }

    private fun openRoute(destination: LatLng) {
        // Locale.ENGLISH keeps '.' as the decimal separator, so the comma between latitude and
        // longitude stays unambiguous. %f gives six decimals, so latitude -23.5505 becomes
        // "-23.550500".
        val gmmIntentUri = "google.navigation:q=%1\$f,%2\$f"
            .format(Locale.ENGLISH, destination.latitude, destination.longitude)
            .toUri()
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
            setPackage("com.google.android.apps.maps")
        }

        startActivity(mapIntent)
    }

    /**
     * The arrow icon follows the new visibility: down when the scroll is shown, up when it is
     * hidden.
     */
    private fun toggleSosInfoVisibility() {
        with(binding.sosInfoScroll) {
            visibility = if (visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        binding.sosInfoToggle.setImageDrawable(
            if (binding.sosInfoScroll.visibility == View.VISIBLE) {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_down)
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_up)
            }
        )

        // When the scroll reopens, the current id is passed back through selectCard so the "see
        // more" bar can reappear. showSeeMore only makes the bar visible while the scroll is
        // visible.
        if (binding.sosInfoScroll.visibility == View.VISIBLE) {
            viewModel.selectedCardId.value?.let {
                viewModel.selectCard(it)
            }
        } else {
            hideSeeMore()
        }
    }

    /**
     * Can run many times for the same fragment. Cards and markers are reused through mapCards and
     * addressMarkers instead of being rebuilt.
     */
    private fun onSosInfo(sos: SosEventModel) {
        val map = map ?: return

        binding.loadingIndicator.visibility = View.GONE
        binding.sosInfoScroll.visibility = View.VISIBLE
        binding.lastLocationBackground.visibility = View.VISIBLE
        binding.lastLocationHeader.visibility = View.VISIBLE
        binding.lastLocation.visibility = View.VISIBLE

        // The citizen card is created once, given a generated id and added to both sosInfoLayout
        // and sosInfo. Later calls reuse it and only rebind its contents and listeners.
        val citizen = mapCards["citizen"]?.card
            ?: MapCard(requireContext()).apply {
                id = View.generateViewId()
                binding.sosInfoLayout.addView(this)
                binding.sosInfo.addView(this)
            }.also { mapCards["citizen"] = MapCardInfo(sos.citizen, it) }

        citizen.setOnClickListener {
            viewModel.selectCard("citizen")
            viewModel.focusOnCitizen()
        }
        citizen.setOnLongClickListener {
            viewModel.showCitizen()
            true
        }
        citizen.bind(sos.citizen.name, sos.citizen.victimPicture, R.drawable.ic_person)
        // A null target means nothing is singled out, so everything counts as targeted. With
        // target "address-home", the citizen is not targeted and only the protected place with tag
        // "home" is.
        val targeted = sos.target == null || sos.target == "citizen"
        citizen.targeted = targeted

        // If no location can be built from the event, the citizen marker waits for the location
        // LiveData.
        val location = SosEventLocationModel.fromEventModel(sos)
        if (location != null) onCitizenLocation(location)
        // Only the untargeted case changes an existing citizen marker's icon. When targeted, the
        // icon from createCitizenMarker is kept.
        if (!targeted) {
            citizenMarker?.setIcon(createMarkerIcon(R.drawable.pin_person))
        }

        val targetedAddresses = ArrayList<MapCard>()
        val nonTargetedAddresses = ArrayList<MapCard>()

        for (protectedPlace in sos.citizen.protectedPlaces) {
            val addressId = "address-${protectedPlace.tag}"
            val isAddressTargeted = sos.target == null || addressId == sos.target
            // An existing card is detached from both containers so it can be re-added below in
            // targeted-first order.
            val previousCard = mapCards[addressId]
            if (previousCard != null) {
                binding.sosInfoLayout.removeView(previousCard.card)
                binding.sosInfo.removeView(previousCard.card)
            }
            val addressCard = mapCards[addressId]?.card
                ?: MapCard(requireContext()).also {
                    mapCards[addressId] = MapCardInfo(protectedPlace, it)
                }
            if (isAddressTargeted) {
                targetedAddresses.add(addressCard)
            } else {
                nonTargetedAddresses.add(addressCard)
            }
            addressCard.bind(
                protectedPlace.description
                    ?: resources.getString(R.string.sos_address_title_protected_place),
                protectedPlace.attachId, R.drawable.ic_image
            )
            addressCard.targeted = isAddressTargeted

            val latitude = protectedPlace.latitude
            val longitude = protectedPlace.longitude
            // Both the marker and the card's click listeners depend on both coordinates being
            // present. A newly created card for a place without coordinates gets no click
            // handling.
            if (latitude != null && longitude != null) {
                val position = LatLng(latitude, longitude)
                val iconId = if (isAddressTargeted) R.drawable.pin_red
                else R.drawable.pin

                // An existing marker only gets its icon swapped for the current targeting. Its
                // position is not updated.
                if (addressMarkers[addressId] == null) {
                    val marker = map.addMarker(MarkerOptions()
                        .position(position)
                        .icon(createMarkerIcon(iconId)))
                    if (marker != null) {
                        addressMarkers[addressId] = Pair(protectedPlace, marker)
                        marker.tag = addressId
                    }
                } else {
                    addressMarkers[addressId]?.second?.setIcon(createMarkerIcon(iconId))
                }

                addressCard.setOnClickListener {
                    viewModel.selectCard(addressId)
                    viewModel.focusOnAddress(protectedPlace)
                }
                addressCard.setOnLongClickListener {
                    viewModel.showAddress(protectedPlace, false)
                    true
                }
            }
        }

        // Targeted cards are appended before non-targeted ones, so the targeted places lead the
        // row. Each gets a fresh generated id on every pass.
        targetedAddresses.forEach {
            it.id = View.generateViewId()
            binding.sosInfoLayout.addView(it)
            binding.sosInfo.addView(it)
        }

        nonTargetedAddresses.forEach {
            it.id = View.generateViewId()
            binding.sosInfoLayout.addView(it)
            binding.sosInfo.addView(it)
        }

        // Plain addresses get map markers but no cards. One whose id already has a marker is
        // skipped, so a protected place with the same tag keeps its entry.
        for (address in sos.citizen.addresses) {
            val addressId = "address-${address.tag}"
            val latitude = address.latitude
            val longitude = address.longitude
            if (addressMarkers[addressId] == null && latitude != null && longitude != null) {
                val position = LatLng(latitude, longitude)

                val marker = map.addMarker(MarkerOptions()
                    .position(position)
                    .icon(createMarkerIcon(R.drawable.pin)))
                if (marker != null) {
                    addressMarkers[addressId] = Pair(address, marker)
                    marker.tag = addressId
                }
            }
        }

        // When an address is the target, the citizen card is moved to the end, behind the targeted
        // address cards.
        if (sos.target?.startsWith("address-") == true) {
            binding.sosInfoLayout.removeView(citizen)
            binding.sosInfo.removeView(citizen)
            binding.sosInfoLayout.addView(citizen)
            binding.sosInfo.addView(citizen)
        }

        binding.sosInfoToggle.setOnClickListener {
            toggleSosInfoVisibility()
        }

        // The selectedCardId observer is registered only in this branch. While it is active, later
        // SOS updates skip the camera fit and do not register a second observer.
        if (!viewModel.selectedCardId.hasActiveObservers()) {
            // first load: fit all markers on screen and start following the selected card

            val boundsBuilder = LatLngBounds.Builder()
            citizenMarker?.let { boundsBuilder.include(it.position) }
            garrisonMarker?.let { boundsBuilder.include(it.position) }
            for (address in addressMarkers) {
                boundsBuilder.include(address.value.second.position)
            }

            // LatLngBounds.Builder.build() needs at least one included point, so the fit runs only
            // when some marker exists. The 32 is the padding in pixels around the bounds.
            if (citizenMarker != null || garrisonMarker != null || addressMarkers.isNotEmpty()) {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 32))
            }

            viewModel.selectedCardId.observe(viewLifecycleOwner) { onSelectedCardId(it) }
        }
    }

    /**
     * Walks every card and marks only the one whose id matches as selected. A null id deselects
     * all cards and hides the bar. An id with no card deselects all cards and leaves the bar
     * unchanged.
     */
    private fun onSelectedCardId(selectedId: String?) {
        if (selectedId == null) {
            hideSeeMore()
        }

        for (entry in mapCards) {
            val (id, mapInfo) = entry
            mapInfo.card.isSelected = id == selectedId
            if (mapInfo.card.isSelected) {
                val data = mapInfo.data
                if (data is SosAddress.ProtectedPlace) {
                    showSeeMore(data.description ?: getString(R.string.sos_address_title_protected_place)) {
                        // The lambda reads mapInfo.data again, so it uses whatever data that entry
                        // holds when the bar is tapped.
                        viewModel.showAddress(mapInfo.data as SosAddress, false)
                    }
                } else if (data is CitizenModel) {
                    showSeeMore(data.name) { viewModel.showCitizen() }
                }
            }
        }
    }

    /**
     * Pairs a card with the model it shows, so a selection can open the matching details.
     */
    private class MapCardInfo(
        val data: Any,
        val card: MapCard
    )

    /**
     * Zooms in only when the current zoom is below DEFAULT_ZOOM; otherwise it pans and keeps the
     * zoom. At zoom 12 the camera animates to 18 on the marker; at zoom 19 it only pans.
     */
    private fun focusOnMarker(marker: Marker?) {
        if (marker == null || map == null) return
        if(map!!.cameraPosition.zoom < DEFAULT_ZOOM) {
            map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, DEFAULT_ZOOM))
        } else {
            map!!.animateCamera(CameraUpdateFactory.newLatLng(marker.position))
        }
    }

    /**
     * The garrison marker is created once and only moved after that. Its vehicle icon is chosen at
     * creation and is not recomputed on later updates.
     */
    private fun onGarrisonLocation(location: Location) {
        val latlng = LatLng(location.latitude, location.longitude)
        val map = map ?: return
        if (garrisonMarker != null) {
            garrisonMarker!!.position = latlng
        } else {
            garrisonMarker = map.addMarker(MarkerOptions().position(latlng).icon(createGarrisonIcon()))?.apply {
                tag = GARRISON_MARKER_TAG
            }
        }
    }

    /**
     * The marker is created on the first call and moved on later ones. While the citizen card is
     * selected, the camera follows every update.
     */
    private fun onCitizenLocation(citizenLocation: SosEventLocationModel) {
        Logger.d(TAG, "Citizen location: ${citizenLocation.latitude}, ${citizenLocation.longitude}")

        val map = map ?: return
        val latlng = LatLng(citizenLocation.latitude, citizenLocation.longitude)
        if (citizenMarker != null) {
            citizenMarker!!.position = latlng
        } else {
            citizenMarker = map.addMarker(createCitizenMarker(citizenLocation))?.apply {
                tag = "citizen"
            }
        }

        if ("citizen" == viewModel.selectedCardId.value) {
            focusOnMarker(citizenMarker)
        }
    }

    /**
     * A null or "citizen" target gives the red pin, the same rule onSosInfo uses for the citizen
     * card. zIndex 2 draws the citizen above markers left at the default z-index of 0.
     */
    private fun createCitizenMarker(citizenLocation: SosEventLocationModel): MarkerOptions {
        val latlng = LatLng(citizenLocation.latitude, citizenLocation.longitude)
        val isTargeted = citizenLocation.target == null
                || citizenLocation.target == "citizen"
        val icon = (if (isTargeted) R.drawable.pin_person_red else R.drawable.pin_person)
        return MarkerOptions()
            .position(latlng)
            .zIndex(2f)
            .icon(createMarkerIcon(icon))
    }

    /**
     * The bitmap is square, sized by intrinsicHeight on both axes, and the drawable is stretched
     * to fill it. A 24×32 drawable becomes a 32×32 bitmap stretched sideways.
     */
    private fun createMarkerIcon(@DrawableRes icon: Int): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(requireContext(), icon)!!
        val bm = Bitmap.createBitmap(
            vectorDrawable.intrinsicHeight,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas()
        canvas.setBitmap(bm)
        vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicHeight, vectorDrawable.intrinsicHeight)
        vectorDrawable.draw(canvas)

        return BitmapDescriptorFactory.fromBitmap(bm)
    }

    private fun createGarrisonIcon(): BitmapDescriptor {
        // Only the first composition entry's vehicleType picks the icon. Bus, van and minibus
        // share one icon, and any unlisted type falls back to the car icon.
        return when(AppState.getGarrison().composition[0].vehicleType) {
            "BUS",
            "VAN",
            "MINIBUS" -> createMarkerIcon(R.drawable.dispatch_bus)
            "FOOT" -> createMarkerIcon(R.drawable.dispatch_male)
            "SHIP" -> createMarkerIcon(R.drawable.dispatch_ship)
            "TRUCK" -> createMarkerIcon(R.drawable.dispatch_truck)
            "AIRCRAFT" -> createMarkerIcon(R.drawable.dispatch_plane)
            "BICYCLE" -> createMarkerIcon(R.drawable.dispatch_bicycle)
            "MOTORCYCLE" -> createMarkerIcon(R.drawable.dispatch_motorcycle)
            else -> createMarkerIcon(R.drawable.dispatch_car)
        }
    }

    /**
     * The button shows the type a tap would switch to: the satellite icon while the normal map is
     * on, the map icon while the hybrid default is on.
     */
    private fun toggleMapType(map: GoogleMap) {
        if (map.mapType == DEFAULT_MAP_TYPE) {
            binding.toggleMapType.setImageResource(R.drawable.ic_satellite)
            map.mapType = GoogleMap.MAP_TYPE_NORMAL
        } else {
            binding.toggleMapType.setImageResource(R.drawable.ic_map)
            map.mapType = DEFAULT_MAP_TYPE
        }
    }

    /**
     * Clearing the listener as well keeps a hidden bar from holding the last selection's action.
     */
    private fun hideSeeMore() {
        setSeeMoreVisibility(false)
        binding.seeMore.setOnClickListener(null)
    }

    /**
     * The text and listener are always updated, but the bar becomes visible only while the scroll
     * is visible. Reopening the scroll through toggleSosInfoVisibility then shows current content.
     */
    private fun showSeeMore(text: String, onClickListener: View.OnClickListener) {
        setSeeMoreVisibility(binding.sosInfoScroll.visibility == View.VISIBLE)
        binding.seeMoreText.text = getString(R.string.sos_see_more_text, text)
        binding.seeMore.setOnClickListener(onClickListener)
    }

    private fun setSeeMoreVisibility(isVisible: Boolean) {
        binding.seeMore.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.seeMoreText.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.seeMoreIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Non-zero parts are joined with spaces in the order days, hours, minutes. For example, 1 day,
     * 0 hours and 5 minutes gives the day and minute plurals only. When all parts are zero, the
     * less-than-a-minute text is used instead. toInt only selects the plural form; the raw value
     * is the format argument.
     */
    private fun onLastLocationDiff(diff: SosViewModel.LocationTimeDelta) {
        var text = ""
        if (diff.days > 0) {
            text += resources.getQuantityString(
                R.plurals.sos_location_days,
                diff.days.toInt(),
                diff.days
            )
        }

        if (diff.hours > 0) {
            if (text.isNotEmpty()) text += " "
            text += resources.getQuantityString(
                R.plurals.sos_location_hours,
                diff.hours.toInt(),
                diff.hours
            )
        }

        if (diff.minutes > 0) {
            if (text.isNotEmpty()) text += " "
            text += resources.getQuantityString(
                R.plurals.sos_location_minutes,
                diff.minutes.toInt(),
                diff.minutes
            )
        }

        if (text.isEmpty()) {
            text = getString(R.string.sos_location_less_than_a_minute)
        }

        binding.lastLocation.text = getString(R.string.sos_location, text)
    }

    /**
     * Shown when the garrison marker is tapped. OK just closes it.
     */
    private fun showThisIsYouDialog() {
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.sos_this_is_you)
            .setPositiveButton(R.string.all_ok, null)
            .show()
    }

    /**
     * Continue only closes the dialog; Exit finishes the whole host activity.
     */
    private fun onCloseConfirmation() {
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.sos_confirm_exit_message)
            .setPositiveButton(R.string.all_continue, null)
            .setNegativeButton(R.string.all_exit) { _, _ -> requireActivity().finish() }
            .show()
    }

    private fun onSosFinalized() {
        // Not cancelable, so back and outside taps do not close it; only OK does.
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.sos_finalized_message)
            .setPositiveButton(R.string.all_ok, null)
            .setCancelable(false)
            .show()
    }

    companion object {
        private const val TAG = "SosFragment"
        /**
         * The hybrid type is the initial map type and the value toggleMapType compares against.
         */
        private const val DEFAULT_MAP_TYPE = GoogleMap.MAP_TYPE_HYBRID
        /**
         * Used as the initial zoom and as the threshold in focusOnMarker.
         */
        private const val DEFAULT_ZOOM = 18f
        /**
         * Differs from "citizen" and from every "address-" id, so the marker click listener can
         * tell the three kinds of marker apart.
         */
        private const val GARRISON_MARKER_TAG = "garrison"
    }

}
