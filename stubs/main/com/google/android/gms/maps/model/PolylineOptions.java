/* Stand-in for the Google Maps SDK (the renderer cannot run here): keeps what the app puts on the map, draws nothing. */
package com.google.android.gms.maps.model;

/** Made for the GeoJSON layer's default styles; the app's layers hold polygons only. */
public final class PolylineOptions {
}
