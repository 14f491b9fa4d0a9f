/* Stand-in for the Google Maps SDK (the renderer cannot run here): keeps what the app puts on the map, draws nothing. */
package com.google.android.gms.maps.model;

/** Only named by the GeoJSON layer's click listeners here: the app's layers hold polygons. */
public final class Marker {
}
