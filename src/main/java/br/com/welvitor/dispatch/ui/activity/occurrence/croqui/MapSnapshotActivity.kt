/*
 * Shows a map centered on the last known location, lets the user either drop one draggable marker
 * or draw a red polyline (optionally closed into a shape) by tapping, and writes a JPEG snapshot
 * of the visible map to a path supplied by the caller. onCreate needs the EXTRA_OUTPUT Uri and
 * requests the map asynchronously; every map-related button listener is attached only in
 * onMapReady, so those buttons do nothing until the map is ready. The field mode chooses how taps
 * are handled, while marker, polylineMarker, polyline and connected record drawing progress and
 * are shared by the tap handler, undo, connect, mode switching and save. save checks the drawing,
 * asks for confirmation when something looks incomplete, and on confirmation calls itself again
 * with checks skipped before snapshotting and returning the file path.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.croqui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.service.LocationSender
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.DialogUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.FileOutputStream

/**
 * An activity that displays a map showing the place where the user is
 * and takes a snapshot of the current visible region
 */
class MapSnapshotActivity : BlockScreenshotActivity(), OnMapReadyCallback {
    companion object {
        private const val TAG = "MapsActivity"

        /** A string for the output file extra */
        const val EXTRA_OUTPUT = "map.snapshot.activity.output"

        /**
         * Used both as the initial camera zoom and as the minimum zoom that focusCurrentLocation
         * zooms in to.
         */
        private const val DEFAULT_ZOOM = 18f

        private const val DEFAULT_MAP_TYPE = GoogleMap.MAP_TYPE_HYBRID

        /**
         * Values held by mode; the toggle group switches between them in toggleMode.
         */
        private const val MODE_MARKER = 0
        private const val MODE_POLYLINE = 1
    }

    private val backBtn: FloatingActionButton by lazy {
        findViewById<FloatingActionButton>(R.id.map_back_btn)
    }

    private val mapToggleFab: FloatingActionButton by lazy {
        findViewById<FloatingActionButton>(R.id.map_toggle_type)
    }

    private val polylineUndoFab: FloatingActionButton by lazy {
        findViewById<FloatingActionButton>(R.id.map_polyline_undo)
    }

    private val polylineConnectFab: FloatingActionButton by lazy {
        findViewById<FloatingActionButton>(R.id.map_polyline_connect)
    }

    private val myLocationFab: FloatingActionButton by lazy {
        findViewById<FloatingActionButton>(R.id.map_my_location_fab)
    }

    private val takeSnapshotFab: FloatingActionButton by lazy {
        findViewById<FloatingActionButton>(R.id.map_take_snapshot)
    }

    private val actionToggleGroup: MaterialButtonToggleGroup by lazy {
        findViewById<MaterialButtonToggleGroup>(R.id.map_toggle_mode)
    }

    /**
     * At most one of polyline and polylineMarker is set at a time: a polyline always has at least
     * two points, and a lone first tap is shown as polylineMarker instead.
     */
    private var polyline: Polyline? = null
    private var polylineMarker: Marker? = null
    /**
     * Draws the vector drawable onto a square ARGB bitmap whose side is the drawable's intrinsic
     * height, because BitmapDescriptorFactory here receives a bitmap; lazy, so it is built on the
     * first start marker.
     */
    private val polylineMarkerIcon: BitmapDescriptor by lazy {
        val vectorDrawable = ContextCompat.getDrawable(this, R.drawable.map_polyline_start)!!
        val bm = Bitmap.createBitmap(vectorDrawable.intrinsicHeight, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas()
        canvas.setBitmap(bm)
        vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicHeight, vectorDrawable.intrinsicHeight)
        vectorDrawable.draw(canvas)
        BitmapDescriptorFactory.fromBitmap(bm)
    }
    /**
     * True after connectPolyline appended a copy of the first point; while true, map taps no
     * longer add points.
     */
    private var connected = false

    private var marker: Marker? = null
    private var mode = MODE_MARKER
    private var outputFileUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra throws from onCreate, so the activity never opens without a destination
        // for the snapshot.
        outputFileUri = intent.extras?.get(EXTRA_OUTPUT) as Uri?
            ?: throw RuntimeException("Missing output file Uri")

        setContentView(R.layout.activity_maps)

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
        // If the fragment is not found, onMapReady never runs and the map buttons get no
        // listeners.
        mapFragment?.getMapAsync(this)

        backBtn.setOnClickListener {
            confirmExit()
        }
    }

    /**
     * Back press goes through the same confirmation as the on-screen back button instead of
     * finishing right away.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // default map type
        googleMap.mapType = DEFAULT_MAP_TYPE
        googleMap.uiSettings.isCompassEnabled = false

        // The listener fires for both checking and unchecking; toggleMode acts only on checked
        // events.
        actionToggleGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            toggleMode(group, checkedId, isChecked)
        }

        mapToggleFab.setOnClickListener {
            toggleMapType(googleMap)
        }

        myLocationFab.setOnClickListener {
            focusCurrentLocation(googleMap)
        }

        polylineUndoFab.setOnClickListener {
            undoLastPolylinePoint(googleMap)
        }

        polylineConnectFab.setOnClickListener {
            connectPolyline()
        }

        takeSnapshotFab.setOnClickListener {
            save(googleMap)
        }

        // focus the map in the last known user's location
        LocationSender.lastLocation?.let { location ->
            val currentPosition = LatLng(location.latitude, location.longitude)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, DEFAULT_ZOOM))
            marker = googleMap.addMarker(
                MarkerOptions()
                    .position(currentPosition)
                    .draggable(true)
            )
        }

        googleMap.setOnMapClickListener { position ->
            when (mode) {
                MODE_MARKER -> {
                    // Marker mode keeps at most one marker: each tap replaces the previous one.
                    removeMarker()
                    marker = googleMap.addMarker(
                        MarkerOptions()
                            .position(position)
                            .draggable(true)
                    )
                }
                MODE_POLYLINE -> {
                    when {
                        polyline == null -> {
                            when {
                                // First tap of a drawing shows only a start marker; the undo
                                // button gets a delete icon because undoing here clears
                                // everything.
                                polylineMarker == null -> {
                                    polylineMarker = googleMap.addMarker(
                                        MarkerOptions()
                                            .position(position)
                                            .icon(polylineMarkerIcon)
                                    )
                                    polylineUndoFab.setImageResource(R.drawable.ic_action_delete)
                                    polylineUndoFab.visibility = View.VISIBLE
                                }
                                else -> {
                                    // Second tap turns the start marker into a two-point line from
                                    // its position to the tap; the marker is removed since the
                                    // line now shows that point.
                                    polyline = googleMap.addPolyline(
                                        PolylineOptions()
                                            .clickable(false)
                                            .color(getColor(R.color.color_danger))
                                            .add(
                                                /* start = */ polylineMarker!!.position,
                                                /* end = */ position
                                            )
                                    )
                                    removePolylineMarker()
                                    polylineUndoFab.setImageResource(R.drawable.ic_undo)
                                }
                            }
                        }
                        // Once connected, taps fall through without effect; otherwise the tapped
                        // point is appended and the list is written back through the points setter
                        // so the drawn line changes.
                        !connected -> {
                            val points = polyline!!.points
                            points.add(position)
                            polyline!!.points = points
                            // A line reaches at least three points here, which is the minimum
                            // connectPolyline accepts.
                            polylineConnectFab.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        // disables marker click
        googleMap.setOnMarkerClickListener { true }
    }

    /**
     * Steps the drawing back one stage. Example: A,B,C becomes A,B (undo icon, connect hidden);
     * A,B becomes just a start marker at A; a lone start marker is cleared and the undo button
     * hidden.
     */
    private fun undoLastPolylinePoint(map: GoogleMap) {
        when {
            // A start marker means no polyline exists yet, so undoing removes the whole drawing.
            polylineMarker != null -> {
                removePolyline()
                polylineUndoFab.visibility = View.INVISIBLE
            }
            polyline != null -> {
                val points = polyline!!.points
                points.removeAt(points.lastIndex)
                when {
                    // Only one point left, e.g. [A] from A,B, so it is shown again as a start
                    // marker at A with the delete icon.
                    points.size == 1 -> {
                        removePolyline()
                        polylineMarker = map.addMarker(
                            MarkerOptions()
                                .position(points[points.lastIndex])
                                .icon(polylineMarkerIcon)
                        )
                        polylineUndoFab.setImageResource(R.drawable.ic_action_delete)
                    }
                    else -> {
                        polyline!!.points = points
                        // Removing any point reopens a closed shape: A,B,C,A becomes A,B,C,
                        // connected is cleared and, with three points, connect is offered again.
                        connected = false
                        // point was removed,
                        // then it was only two points left so the user is back
                        // to the begin of the process
                        when {
                            points.size == 2 -> {
                                polylineUndoFab.setImageResource(R.drawable.ic_undo)
                                polylineConnectFab.visibility = View.INVISIBLE
                            }
                            else -> polylineConnectFab.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the shape by appending a copy of the first point, e.g. A,B,C becomes A,B,C,A; two
     * points or an already closed shape are left unchanged.
     */
    private fun connectPolyline() {
        if (polyline != null) {
            val points = polyline!!.points
            if (points.size <= 2 || connected) return

            val first = points.first()
            // close the shape with a copy of the first point
            val newLastPoint = LatLng(first.latitude, first.longitude)
            points.add(newLastPoint)
            polyline!!.points = points

            connected = true

            polylineConnectFab.visibility = View.INVISIBLE
        }
    }

    /**
     * Keeps a single mode selected by unchecking the other button. Entering polyline mode drops
     * the single marker; entering marker mode clears the whole polyline drawing and hides its
     * buttons.
     */
    private fun toggleMode(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        if (checkedId == R.id.map_mode_polyline && isChecked) {
            mode = MODE_POLYLINE
            removeMarker()
            group.uncheck(R.id.map_mode_marker)
        }

        if (checkedId == R.id.map_mode_marker && isChecked) {
            mode = MODE_MARKER
            removePolyline()
            group.uncheck(R.id.map_mode_polyline)
            polylineUndoFab.visibility = View.INVISIBLE
            polylineConnectFab.visibility = View.INVISIBLE
        }
    }

    /**
     * The button icon is changed to the opposite type; any type other than hybrid switches back to
     * hybrid.
     */
    private fun toggleMapType(map: GoogleMap) {
        if (map.mapType == GoogleMap.MAP_TYPE_HYBRID) {
            mapToggleFab.setImageResource(R.drawable.ic_satellite)
            map.mapType = GoogleMap.MAP_TYPE_NORMAL
        } else {
            mapToggleFab.setImageResource(R.drawable.ic_map)
            map.mapType = GoogleMap.MAP_TYPE_HYBRID
        }
    }

    /**
     * Zooms in only when farther out than DEFAULT_ZOOM; e.g. at zoom 12 it animates to 18, at zoom
     * 20 it pans and keeps 20. Nothing happens without a known location.
     */
    private fun focusCurrentLocation(map: GoogleMap) {
        LocationSender.lastLocation?.let { location ->
            val currentPosition = LatLng(location.latitude, location.longitude)
            when {
                map.cameraPosition.zoom < DEFAULT_ZOOM -> {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, DEFAULT_ZOOM))
                }
                else -> {
                    map.animateCamera(CameraUpdateFactory.newLatLng(currentPosition))
                }
            }
        }
    }

    private fun removeMarker() {
        if (marker != null) {
            marker!!.remove()
            marker = null
        }
    }

    /**
     * Resets the whole polyline drawing, including the start marker and the connected flag.
     */
    private fun removePolyline() {
        if (polyline != null) {
            polyline!!.remove()
            polyline = null
        }

        removePolylineMarker()

        connected = false
        polylineConnectFab.visibility = View.INVISIBLE
    }

    private fun removePolylineMarker() {
        if (polylineMarker != null) {
            polylineMarker!!.remove()
            polylineMarker = null
        }
    }

    /**
     * With ignore false, each incomplete case shows a dialog whose confirm action calls save again
     * with ignore true, skipping every check. The visible bounds are read once at call time.
     */
    private fun save(map: GoogleMap, ignore: Boolean = false) {
        val mapBounds = map.projection.visibleRegion.latLngBounds

        if (mode == MODE_MARKER && !ignore) {
            when {
                marker == null -> {
                    DialogUtils.showConfirmationDialog(
                        this,
                        null,
                        getString(R.string.map_does_not_contain_marker),
                        { _, _ -> save(map, true) }
                    )
                    return
                }
                // A marker that is outside the visible region would not appear in the snapshot.
                !mapBounds.contains(marker!!.position) -> {
                    DialogUtils.showConfirmationDialog(
                        this,
                        null,
                        getString(R.string.map_snapshot_does_not_contain_marker),
                        { _, _ -> save(map, true) }
                    )
                    return
                }
            }
        }

        if (mode == MODE_POLYLINE && !ignore) {
            when {
                // Only a start marker means no line has been drawn yet.
                polylineMarker != null -> {
                    DialogUtils.showConfirmationDialog(
                        this,
                        null,
                        getString(R.string.map_polyline_only_marker),
                        { _, _ -> save(map, true) }
                    )
                    return
                }
                polyline == null -> {
                    DialogUtils.showConfirmationDialog(
                        this,
                        null,
                        getString(R.string.map_polyline_empty),
                        { _, _ -> save(map, true) }
                    )
                    return
                }
                // Only the vertices are tested against the visible bounds, not the segments
                // between them.
                !polyline!!.points.all { mapBounds.contains(it) } -> {
                    DialogUtils.showConfirmationDialog(
                        this,
                        null,
                        getString(R.string.map_snapshot_does_not_contain_polyline),
                        { _, _ -> save(map, true) }
                    )
                    return
                }
            }
        }

        // The snapshot arrives in a callback, after the map has rendered the current view.
        map.snapshot { bitmap ->
            try {
                // The Uri's string form is used directly as the file path.
                val file = File(outputFileUri.toString())
                val fos = FileOutputStream(file)
                // JPEG at quality 100; use closes the stream even if compress throws.
                fos.use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos) }

                val result = Intent()
                // The caller receives the absolute file path, parsed back into a Uri, as the
                // result data.
                result.data = Uri.parse(file.absolutePath)

                setResult(RESULT_OK, result)
                finish()
            } catch (ex: Exception) {
                Logger.e(TAG, "Failed to save map snapshot to file", ex)
            }
        }
    }

    /**
     * Leaves only when the user confirms; dismissing the dialog keeps the activity open.
     */
    private fun confirmExit() {
        DialogUtils.showConfirmationDialog(
            this,
            null,
            getString(R.string.map_confirm_exit_message),
            { _, _ -> cancelActivity() }
        )
    }

    private fun cancelActivity() {
        // Cancels with an empty Intent so the caller gets no data.
        setResult(RESULT_CANCELED, Intent())
        finish()
    }
}
