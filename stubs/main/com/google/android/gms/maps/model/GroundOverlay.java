/* Stand-in for the Google Maps SDK (the renderer cannot run here): keeps what the app puts on the map, draws nothing. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class GroundOverlay {
    private final GoogleMap map;
    private final LatLngBounds bounds;
    private BitmapDescriptor image;
    private float transparency;
    private boolean clickable;

    public GroundOverlay(GoogleMap map, GroundOverlayOptions options) {
        if (options.image == null) throw new IllegalArgumentException("Options doesn't specify an image");
        this.map = map;
        this.image = options.image;
        this.bounds = options.bounds;
        this.transparency = options.transparency;
    }

    public void setImage(BitmapDescriptor image) {
        if (image == null) throw new NullPointerException("no image");
        this.image = image;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    /**
     * Gives null unless the options used positionFromBounds, unlike the Maps SDK, which also gives
     * bounds for an overlay placed by position.
     */
    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
