/*
 * Runs the app's jobs end to end under Robolectric. Each test copies the sample data into a fresh
 * folder, serves it from the stub road services, launches MainActivity through the launcher intent
 * and waits for both downloads. Tests rewrite data files to shape what the next download sees,
 * drive views by clicks, and follow each started screen by building it from the intent
 * MainActivity recorded.
 */
package nz.prilavia.waitaki.waitakiroads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import roadservices.RoadServices;

/** The jobs of ../shared/JOBS.md, from the launcher's MainActivity, against the stub road services on a copy of stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class RoadJobsTest {
	// The sample data's roads, sorted: district ones then highway ones.
	static final List<String> CLOSED = Arrays.asList("Airedale Road", "Tokarahi Road", "SH1 Maheno", "SH83 Kurow");
	/**
	 * Every sample road in list order; a road in CLOSED expects the closed map icon, any other the
	 * caution one.
	 */
	static final List<String> ALL = Arrays.asList("Airedale Road", "Danseys Pass Road", "Tokarahi Road", "SH1 Maheno", "SH82 Ngapara", "SH83 Kurow");
	/**
	 * Parallel to ALL, latitude then longitude; the last three are the converted highway points,
	 * checked to within 1e-4 degrees.
	 */
	static final double[][] ALL_LAT_LONG = {{-45.02, 170.91}, {-44.97, 170.38}, {-44.95, 170.65}, {-45.2392, 170.8425}, {-44.8210, 170.9530}, {-44.7301, 170.4712}};

	/**
	 * A fresh folder for each test, so a rewritten data file never reaches the next test.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private File data;
	private HttpServer services;

	@Before
	public void startServices() throws Exception {
		data = folder.newFolder("data");
		for (String name : new String[] {"district.json", "highways.xml"}) {
			Files.copy(Paths.get("stubs/data", name), new File(data, name).toPath());
		}
		// Port 8642 is the one WebServiceConnect's addresses name, so the app reaches this server.
		services = RoadServices.start(8642, data);
	}

	@After
	public void stopServices() {
		// Stopping without delay frees the port, so the next test's start can bind it again.
		services.stop(0);
	}

	private void write(String name, String text) throws Exception {
		// Takes effect on the next download only, since the server rereads the file per request;
		// empty text makes it answer 200 with no body.
		Files.writeString(new File(data, name).toPath(), text);
	}

	private static MainActivity startMain() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails unless the launcher intent names MainActivity, so every job starts where a user
		// would.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start and resume before the two download flags are awaited.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		awaitDownloads(main);
		return main;
	}

	private static void awaitDownloads(MainActivity main) throws InterruptedException {
		// At most 1000 polls of 10 ms, about ten seconds; each idle runs what was posted to the
		// main looper, such as the tasks' onPostExecute. On timeout it returns quietly and the
		// caller's asserts fail instead.
		for (int i = 0; i < 1000 && !(main.districtDownloaded && main.highwaysDownloaded); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static <T extends Activity> T startNext(Activity from, Class<T> type) {
		// Removes the next started intent from Robolectric's record, so each started screen is
		// read once; with none it is null and the next line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Robolectric does not launch started activities itself, so the target is built from the
		// captured intent.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static List<String> listed(MainActivity main) {
		ListView list = main.findViewById(R.id.listView1);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add((String) list.getItemAtPosition(i));
		}
		return names;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String latestDialogMessage() {
		// The latest dialog of the whole test, not necessarily one from the current activity.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void roadListShowsClosedDistrictThenHighwayRoadsAtConvertedPositions() throws Exception {
		MainActivity main = startMain();
		assertEquals(View.GONE, main.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.listView1).getVisibility());
		assertTrue(main.findViewById(R.id.toggleButton1).isEnabled());
		assertEquals(CLOSED, listed(main));
		// Active events only, sorted, each at its own converted point (SH1 Maheno's is a MULTILINESTRING's first)
		assertEquals(3, main.highwayRoadsArray.length);
		for (int i = 0; i < 3; i++) {
			HighwayRoad road = main.highwayRoadsArray[i];
			// ALL lists the three district roads first, so 3 + i is the i-th highway road.
			assertEquals(ALL.get(3 + i), road.RoadName);
			assertEquals(ALL_LAT_LONG[3 + i][0], Double.parseDouble(road.Lat), 1e-4);
			assertEquals(ALL_LAT_LONG[3 + i][1], Double.parseDouble(road.Long), 1e-4);
		}
	}

	@Test
	public void failedDownloadShowsNetworkErrorAndMapAsksToWait() throws Exception {
		// A highway service that is down, then district data that can't be read.
		new File(data, "highways.xml").delete();
		// Two launches: first highways.xml is missing and the service answers 404; the writes at
		// the loop's end give the second launch empty highways and district text that is HTML, not
		// JSON.
		for (int attempt = 0; attempt < 2; attempt++) {
			MainActivity main = startMain();
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Network Error", shadowOf(error).getTitle());
			assertTrue(error.isShowing());
			// With no roads arrived, the map button is expected to answer with a wait message
			// instead of opening the map.
			main.findViewById(R.id.btn_map).performClick();
			assertEquals("Please wait for roads to download for maps...", latestDialogMessage());
			write("highways.xml", "");
			write("district.json", "<html>Service unavailable</html>");
		}
	}

	@Test
	public void cautionsToggleSwitchesBetweenClosedAndAllRoads() throws Exception {
		MainActivity main = startMain();
		ToggleButton toggle = main.findViewById(R.id.toggleButton1);
		toggle.performClick();
		assertTrue(toggle.isChecked());
		assertEquals(ALL, listed(main));
		toggle.performClick();
		assertEquals(CLOSED, listed(main));
	}

	@Test
	public void cautionsOffWithNoClosedRoadsListsNone() throws Exception {
		// One district road with only a caution and an empty highway service, so no road is
		// closed.
		write("district.json", "{\"DATA\":[[\"Danseys Pass Road\",\"Caution\",\"Snow\",\"170.38\",\"-44.97\"]]}");
		write("highways.xml", "");
		MainActivity main = startMain();
		assertEquals(0, listed(main).size());
		main.findViewById(R.id.toggleButton1).performClick();
		assertEquals(Arrays.asList("Danseys Pass Road"), listed(main));
		main.findViewById(R.id.toggleButton1).performClick();
		assertEquals(0, listed(main).size());
	}

	@Test
	public void tappedRowShowsItsDetailsAndBothWaysBackReturn() throws Exception {
		MainActivity main = startMain();
		ListView list = main.findViewById(R.id.listView1);
		// SH83 Kurow is index 3 in CLOSED; the row is clicked with no view.
		list.performItemClick(null, CLOSED.indexOf("SH83 Kurow"), 0);
		RoadDetailsActivity details = startNext(main, RoadDetailsActivity.class);
		assertEquals("SH83 Kurow", text(details, R.id.txtRoadName));
		assertEquals("Road Closed", text(details, R.id.txtImpact));
		assertEquals("Bridge damaged by flooding", text(details, R.id.txtComments));
		details.findViewById(R.id.btn_allRoads).performClick();
		assertTrue(details.isFinishing());

		// startNext above consumed the first intent, so the next one read is this row's.
		list.performItemClick(null, 0, 0);
		RoadDetailsActivity up = startNext(main, RoadDetailsActivity.class);
		assertEquals("Airedale Road", text(up, R.id.txtRoadName));
		assertTrue((up.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// clickMenuItem is true when home was handled; pressing up is expected to start
		// MainActivity and finish the details screen.
		assertTrue(shadowOf(up).clickMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
		assertTrue(up.isFinishing());
	}

	@Test
	public void mapHasOneMarkerPerListedRoadWithItsIcon() throws Exception {
		MainActivity main = startMain();
		// Cautions on, so all six roads should get markers.
		main.findViewById(R.id.toggleButton1).performClick();
		main.findViewById(R.id.btn_map).performClick();
		ShowMap map = startNext(main, ShowMap.class);
		// The stub map keeps its camera and markers as fields, so what ShowMap set is read back
		// directly.
		GoogleMap google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.myMap)).getMap();
		assertEquals(-45.003651, google.camera.position.target.latitude, 0);
		assertEquals(170.809937, google.camera.position.target.longitude, 0);
		assertEquals(ALL.size(), google.markers.size());
		for (int i = 0; i < ALL.size(); i++) {
			MarkerOptions marker = google.markers.get(i);
			assertEquals(ALL.get(i), marker.getTitle());
			assertEquals(ALL_LAT_LONG[i][0], marker.getPosition().latitude, 1e-4);
			assertEquals(ALL_LAT_LONG[i][1], marker.getPosition().longitude, 1e-4);
			assertEquals(CLOSED.contains(ALL.get(i)) ? R.drawable.closed : R.drawable.caution, marker.getIcon().resourceId);
		}
	}

	@Test
	public void mapOfARoadWithoutUsableCoordinateSaysNotSupported() throws Exception {
		// Unreadable coordinates for the only district road; the highway data stays the sample's.
		write("district.json", "{\"DATA\":[[\"Kurow Road\",\"Closed\",\"Slip\",\"unknown\",\"unknown\"]]}");
		MainActivity main = startMain();
		main.findViewById(R.id.btn_map).performClick();
		startNext(main, ShowMap.class);
		assertEquals("Sorry this device doesn't support this feature.", latestDialogMessage());
	}

	@Test
	public void refreshDownloadsTheServicesCurrentData() throws Exception {
		MainActivity main = startMain();
		ToggleButton toggle = main.findViewById(R.id.toggleButton1);
		// Cautions are turned on first, to check that a refresh turns them back off.
		toggle.performClick();
		// Written before the refresh, so only the refreshed download sees the new district;
		// highways stay the sample's.
		write("district.json", "{\"DATA\":[[\"Kakanui Road\",\"Closed\",\"Washout\",\"170.90\",\"-45.20\"]]}");
		ArrayList<View> refresh = new ArrayList<>();
		main.getWindow().getDecorView().findViewsWithText(refresh, main.getString(R.string.btn_Refresh), View.FIND_VIEWS_WITH_TEXT);
		refresh.get(0).performClick();
		// Checked before awaitDownloads idles the main looper, so the tasks' results can't have
		// been delivered and the loading state must still show.
		assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.listView1).getVisibility());
		assertFalse(toggle.isEnabled());
		awaitDownloads(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.listView1).getVisibility());
		assertEquals(Arrays.asList("Kakanui Road", "SH1 Maheno", "SH83 Kurow"), listed(main));
		assertTrue(toggle.isEnabled());
		assertFalse(toggle.isChecked());
		assertFalse(main.ShowCautions);
	}

	@Test
	public void aboutShowsItsTextAndItsButtonReturns() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.btn_about).performClick();
		AboutActivity about = startNext(main, AboutActivity.class);
		assertEquals(main.getString(R.string.About), text(about, R.id.txtAbout));
		about.findViewById(R.id.btn_allRoads).performClick();
		assertTrue(about.isFinishing());
	}
}
