/* Stand-in for Google Maps (a renderer with Play services behind it, not served here): only what
 * ShowMap calls. It draws nothing and keeps what it is given, so that a test can read it. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
