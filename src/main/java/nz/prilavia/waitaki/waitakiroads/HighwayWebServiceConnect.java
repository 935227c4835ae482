/*
 * Fetches state highway events off the main thread in two downloads: the event list, then a post
 * of every road's geometry, one a line, whose answers the parser turns into positions for the same
 * roads. The result, or null if any step throws, goes to MainActivity.setHighwayDone once back on
 * the main thread.
 */
package nz.prilavia.waitaki.waitakiroads;

import android.os.AsyncTask;

public class HighwayWebServiceConnect extends AsyncTask<Void, Void, HighwayRoad[]> {

	private MainActivity activity;

	public HighwayWebServiceConnect(MainActivity activity) {
		this.activity = activity;
	}

	//Downloads the state highway events, then has their geometries converted to latitude and longitude;
	//null when either download fails
	@Override
	protected HighwayRoad[] doInBackground(Void... params) {
		try {
			Parser parser = new Parser();
			HighwayRoad[] roads = parser.parseHighways(WebServiceConnect.Download(WebServiceConnect.HIGHWAY_URL, null));
			//One geometry a line, in the order of the roads, which the answers keep
			StringBuilder geometries = new StringBuilder();
			for (int i=0; i<roads.length; i++) {
				geometries.append(roads[i].Geometry).append('\n');
			}
			return parser.ParseGeoLocation(roads, WebServiceConnect.Download(WebServiceConnect.GEOMETRY_URL, geometries.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(HighwayRoad[] roads) {
		activity.setHighwayDone(true, roads);
	}
}
