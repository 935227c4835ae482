/* Stand-in for Google Maps (a renderer with Play services behind it, not served here): only what
 * ShowMap calls. It draws nothing and keeps what it is given, so that a test can read it. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public int mapType;
    public CameraUpdate camera;
    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

    public void setMapType(int type) {
        mapType = type;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * Records options only; the real addMarker returns a Marker, this one nothing.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }
}
