/*
 * Shows a map with one marker per road, built from parallel string arrays passed in the launching
 * Intent. onCreate inflates the layout and calls setUpMapIfNeeded, and any exception raised there
 * becomes an alert whose Ok button finishes the activity. setUpMapIfNeeded obtains the map once,
 * moves the camera, reads five arrays and hands them to addMarkers. addMarkers strips square
 * brackets from each coordinate string, parses it and picks an icon from the impact text.
 */
package nz.prilavia.waitaki.waitakiroads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ShowMap extends FragmentActivity {

    private GoogleMap myMap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Exceptions thrown by addMarkers also pass up through setUpMapIfNeeded, so a bad
        // coordinate string produces this dialog.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_map);
            setUpMapIfNeeded();
        } catch (Exception e) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setMessage("Sorry this device doesn't support this feature.");
            dlgAlert.setTitle("Maps");
            dlgAlert.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            finish();
                        }
                    });
            // Cancelling with the back button dismisses the dialog without calling finish, so the
            // activity stays open.
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
            e.printStackTrace();
        }
    }

    private void setUpMapIfNeeded() {
// Do a null check to confirm that we have not already instantiated the map.
        if (myMap == null) {
// Try to obtain the map from the SupportMapFragment.
            myMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.myMap))
                    .getMap();
// Check if we were successful in obtaining the map.
            if (myMap != null) {
                myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                LatLng startPosition=new LatLng(-45.003651, 170.809937);
                // The arguments are zoom 10, tilt 90 degrees and bearing 0, which puts north up.
                CameraPosition cameraPosition = new CameraPosition(startPosition, 10, 90, 0);
                myMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // read in the marker details
                Intent intent = getIntent();
                // A missing extra comes back as null, and addMarkers then throws.
                String[] Name =intent.getStringArrayExtra(MainActivity.ROADS_NAMES);
                String[] Impact =intent.getStringArrayExtra(MainActivity.ROADS_IMPACT);
                String[] Comments =intent.getStringArrayExtra(MainActivity.ROADS_COMMENTS);
                String[] Longs =intent.getStringArrayExtra(MainActivity.ROADS_LONG);
                String[] Lats =intent.getStringArrayExtra(MainActivity.ROADS_LAT);
                //Add markers for all the affected roads
                addMarkers(Name, Impact, Comments, Longs, Lats);
            }
        }
    }

    /**
     * This should only be called once and when we are sure that
     * {@link #myMap} is not null.
     */
    protected void addMarkers(String[] Name, String[] Impact, String[] Comments, String[] Longs, String[] Lats) {
        // Name.length drives the loop. If the Impact, Comments, Longs or Lats array is shorter,
        // ArrayIndexOutOfBoundsException is thrown.
        for (int line=0 ; line < Name.length; line++) {
            //Square brackets to strip out
            String regex ="\\[|\\]";
            //Parse out the Lat
            String newLat = Lats[line];
            // For example "[-45.09]" becomes "-45.09". Brackets anywhere in the string are
            // removed, not only those at the ends.
            newLat = newLat.replaceAll(regex,"");
            //Parse out the Long
            String newLong = Longs[line];
            newLong  = newLong.replaceAll(regex,"");

            // LatLng takes latitude first. Any non-numeric text left after stripping makes
            // parseDouble throw NumberFormatException.
            LatLng newLocation = new LatLng(Double.parseDouble(newLat),Double.parseDouble(newLong));
            // contains is case-sensitive, so only impacts with the exact substring "Closed" get
            // the closed icon. Every other value, including "closed", gets the caution icon.
            if (Impact[line].contains("Closed")) {
                myMap.addMarker(new MarkerOptions().position(newLocation).title(Name[line]).snippet(Comments[line]).icon(BitmapDescriptorFactory.fromResource(R.drawable.closed)));
            }
            else {
                myMap.addMarker(new MarkerOptions().position(newLocation).title(Name[line]).snippet(Comments[line]).icon(BitmapDescriptorFactory.fromResource(R.drawable.caution)));
            }
        }
    }
}
