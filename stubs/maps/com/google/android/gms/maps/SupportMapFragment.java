/* Stand-in for Google Maps (a renderer with Play services behind it, not served here): only what
 * ShowMap calls. It draws nothing and keeps what it is given, so that a test can read it. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    /**
     * Never null here; the real getMap gives null while the map isn't ready.
     */
    public GoogleMap getMap() {
        return map;
    }

    // A fragment inflated from a layout must give a view: an empty one.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }
}
