/* Stand-in for the Google Maps SDK (the renderer cannot run here): keeps what the app puts on the map, draws nothing. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
