/* Stand-in for Google Maps (a renderer with Play services behind it, not served here): only what
 * ShowMap calls. It draws nothing and keeps what it is given, so that a test can read it. */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    /**
     * Real CameraPosition also keeps zoom, tilt, bearing.
     */
    public final LatLng target;

    // Zoom, tilt and bearing change nothing on a map that draws nothing.
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
    }
}
