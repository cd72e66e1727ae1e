/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Maps SDK): the Maps
 * SDK is a renderer backed by Google's services that can't be had here.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** An icon from a copy of [image], so the caller may reuse its bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image.copy(image.getConfig(), false));
    }
}
