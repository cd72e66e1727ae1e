/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK): the Maps SDK is a renderer
 * backed by Google's services that can't be had here. The map of a SupportMapFragment: it keeps the
 * camera, map type, UI settings, markers, polylines and listeners, and draws nothing but a plain
 * background (light for the normal type, dark for the others). Touches on the view act as on a
 * map: a tap hits the nearest marker within 24 dp (OnMarkerClickListener; unless it returns true,
 * the camera centres the marker) or else gives the tapped point to OnMapClickListener; a drag pans
 * the camera (OnCameraMoveStartedListener with REASON_GESTURE). Camera moves from code are applied
 * at once (no animation) and reported with REASON_DEVELOPER_ANIMATION.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    private static final int MARKER_TOUCH_DP = 24;
    private static final int COLOR_NORMAL = 0xffe8e4dc;
    private static final int COLOR_OTHER = 0xff3c4a3e;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** True when the click was handled, which skips the default (centring the marker). */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int mapType;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private boolean dragging;

    @SuppressLint("ClickableViewAccessibility")
    GoogleMap(View view) {
        this.view = view;
        setMapType(MAP_TYPE_NORMAL);
        GestureDetector gestures = new GestureDetector(view.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onTap(Math.round(e.getX()), Math.round(e.getY()));
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        if (!dragging) {
                            dragging = true;
                            cameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                        }
                        LatLng target = getProjection().fromScreenLocation(new Point(
                                Math.round(view.getWidth() / 2f + distanceX),
                                Math.round(view.getHeight() / 2f + distanceY)));
                        camera = CameraPosition.fromLatLngZoom(target, camera.zoom);
                        return true;
                    }
                });
        view.setOnTouchListener((v, event) -> {
            gestures.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
            }
            return true;
        });
    }

    private void onTap(int x, int y) {
        Projection projection = getProjection();
        float reach = MARKER_TOUCH_DP * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        // the last added among the highest z-index is drawn on top
        for (Marker marker : markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= reach
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    private void cameraMoveStarted(int reason) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        view.setBackgroundColor(type == MAP_TYPE_NORMAL ? COLOR_NORMAL : COLOR_OTHER);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The projection for the camera as it is now. */
    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        cameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        CameraPosition moved = update.move.apply(camera, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
        camera = CameraPosition.fromLatLngZoom(moved.target,
                Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)));
    }

    /** Moves the camera at once, as there is nothing drawn to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, polylines);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    /** Hands a picture of the map view (its size, at least 1 x 1 pixel) to [callback] on the main thread. */
    public void snapshot(SnapshotReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
                    Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }
}
