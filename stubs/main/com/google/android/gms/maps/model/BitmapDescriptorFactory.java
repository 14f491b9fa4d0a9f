/* Stand-in for the Google Maps SDK (the renderer cannot run here): keeps what the app puts on the map, draws nothing. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) throw new NullPointerException("no bitmap");
        return new BitmapDescriptor(0, image);
    }
}
