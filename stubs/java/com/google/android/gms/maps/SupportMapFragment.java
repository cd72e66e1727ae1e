/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK): the Maps SDK is a
 * renderer backed by Google's services that can't be had here. A Fragment (layouts name it in
 * <fragment> / FragmentContainerView, hence the public no-arg constructor) that shows a plain view
 * and, once that view exists, hands its GoogleMap to the getMapAsync callbacks on the main thread.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map = new GoogleMap(view);
        handler.post(this::deliver);
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    /** [callback] gets the map on the main thread once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) {
            handler.post(this::deliver);
        }
    }

    private void deliver() {
        if (map == null) {
            return;
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }
}
