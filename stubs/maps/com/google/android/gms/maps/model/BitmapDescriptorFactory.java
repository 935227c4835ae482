/* Stand-in for Google Maps (a renderer with Play services behind it, not served here): only what
 * ShowMap calls. It draws nothing and keeps what it is given, so that a test can read it. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
