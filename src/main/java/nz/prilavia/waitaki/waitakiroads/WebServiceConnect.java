/*
 * Downloads the district closures off the main thread and hands the parsed roads, or null on an
 * I/O failure, to MainActivity.setDistrictDone on the main thread. Its static Download does the
 * HTTP work for this task and for the highway task, which also posts geometries through it.
 */
package nz.prilavia.waitaki.waitakiroads;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import android.os.AsyncTask;

public class WebServiceConnect extends AsyncTask<Void, Void, Road[]> {

	//Addresses of the road services, kept here for both downloads
	public final static String DISTRICT_URL = "http://localhost:8642/district";
	public final static String HIGHWAY_URL = "http://localhost:8642/highways";
	public final static String GEOMETRY_URL = "http://localhost:8642/geometry";

	private MainActivity activity;

	public WebServiceConnect(MainActivity activity) {
		this.activity = activity;
	}

	//Downloads the district closures and parses them into roads; null when the download fails
	@Override
	protected Road[] doInBackground(Void... params) {
		try {
			return new Parser().parse(Download(DISTRICT_URL, null));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Road[] roads) {
		activity.setDistrictDone(true, roads);
	}

	//Returns the text at an address, posting Body to it when Body is not null
	public static String Download(String Address, String Body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(Address).openConnection();
		try {
			if (Body != null) {
				// setDoOutput turns the request into a POST when there is a body; with no body it
				// stays a GET.
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(Body.getBytes("UTF-8"));
				out.close();
			}
			// "\\A" matches only the start of the input, so one next() returns the whole response;
			// an empty response has no token, hence the empty string.
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String text = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return text;
		} finally {
			connection.disconnect();
		}
	}
}
