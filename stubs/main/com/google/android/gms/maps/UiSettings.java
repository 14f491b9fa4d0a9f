/* Stand-in for the Google Maps SDK (the renderer cannot run here): keeps what the app puts on the map, draws nothing. */
package com.google.android.gms.maps;

public class UiSettings {
    public boolean zoomControlsEnabled, compassEnabled, mapToolbarEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
