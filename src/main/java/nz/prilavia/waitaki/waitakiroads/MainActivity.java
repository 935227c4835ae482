package nz.prilavia.waitaki.waitakiroads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

public class MainActivity extends Activity {
	public Road[] districtRoadsArray;
	public HighwayRoad[] highwayRoadsArray;
	protected Road[] combinedRoads, combinedRoadsWithoutCautions;
	public Road[] allRoadsArray;
	public Boolean highwaysDownloaded = false;
	public Boolean districtDownloaded = false;
	public Boolean ShowCautions = false;
	
	//The following constants are for transferring data between activities
	public final static String ROAD_NAME = "nz.prilavia.waitaki.waitakiroads.ROAD";
	public final static String COMMENT = "nz.prilavia.waitaki.waitakiroads.COMMENT";
	public final static String IMPACT = "nz.prilavia.waitaki.waitakiroads.IMPACT";
	public final static String ROADS_NAMES = "nz.prilavia.waitaki.waitakiroads.ROADS_NAMES";
	public final static String ROADS_LONG = "nz.prilavia.waitaki.waitakiroads.ROADS_LONG";
	public final static String ROADS_LAT = "nz.prilavia.waitaki.waitakiroads.ROADS_LAT";
	public final static String ROADS_IMPACT = "nz.prilavia.waitaki.waitakiroads.ROADS_IMPACT";
	public final static String ROADS_COMMENTS = "nz.prilavia.waitaki.waitakiroads.ROADS_COMMENTS";
	
	private WebServiceConnect client;
	private HighwayWebServiceConnect highwayClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		startDownloads();
		
		ToggleButton toggle = (ToggleButton) findViewById(R.id.toggleButton1);
		toggle.setEnabled(false); //Disables until data downloaded.
		toggle.setChecked(false);
		
		final ListView list = (ListView) findViewById(R.id.listView1);
		list.setVisibility(View.GONE); //Hides list until data downloaded
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				//When clicking it will "match" road name to road array
				String selectedFromList = list.getItemAtPosition(position).toString();
				Road selectedRoad = FindRoad(selectedFromList);
				onClickDetails(selectedRoad.RoadName, selectedRoad.Impact, selectedRoad.Comments);
			}
		}
		);
	}

	protected void startDownloads() {
		//init Webservices
		this.client = new WebServiceConnect(this);
		this.highwayClient = new HighwayWebServiceConnect(this);
		
		//Attempts to connect to download the road closures
		try {
			// The two downloads may finish in either order, so each completion sets its own flag
			// and the lists are built only after both have reported.
			client.execute();
			highwayClient.execute();
			} catch (Exception e) {e.printStackTrace();}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	//Functions which respond to presses on UI elements
	public void onClickAbout(View v) {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	
	public void onClickRefresh(View v) {
		ListView list = (ListView) findViewById(R.id.listView1);
		list.setVisibility(View.GONE);
		ProgressBar p1 = (ProgressBar) findViewById(R.id.progressBar1);
		p1.setVisibility(View.VISIBLE);
		// Both downloads run again, with new tasks since a task runs once; the toggle waits, off, as at the start.
		highwaysDownloaded = false;
		districtDownloaded = false;
		ShowCautions = false;
		findViewById(R.id.toggleButton1).setEnabled(false);
		startDownloads();
			}

	public void onClickDetails(String Road, String Impact, String Comment) {
		// Details open only after both downloads have reported done; before that a tap does
		// nothing.
		if (highwaysDownloaded && districtDownloaded)
		{
			//Starts new activity to show details
			Intent intent = new Intent(this, RoadDetailsActivity.class);
			intent.putExtra(ROAD_NAME, Road);
			intent.putExtra(IMPACT, Impact);
			intent.putExtra(COMMENT, Comment);
			startActivity(intent);
		}
	}
	
	public void onClickCautions(View v) {
		//Handles button click for show cautions
		if (ShowCautions) {
			ShowCautions = false;
		} else {ShowCautions = true;}
		
		// Rebuilds the list from whichever combined array the new flag value selects.
		SetListToArray();
	}
	
	public void onClickMap(View v)
	{
		if (highwaysDownloaded && districtDownloaded)
		{
			Road[] roads;
			// ShowCautions true shows every road; false shows only roads whose Impact contains
			// "Closed".
			if (ShowCautions) {
				roads = combinedRoads;
			} else {roads = combinedRoadsWithoutCautions;}
			
			// Null when a download reported done without a road array, since the combined arrays
			// are built only when both arrays are non-null.
			if (roads != null) {
				String[] roadNames = new String[roads.length];
				String[] roadImpacts = new String[roads.length];
				String[] roadComments = new String[roads.length];
				String[] roadLongs = new String[roads.length];
				String[] roadLats = new String[roads.length];
				
				//Transfers road data to array format depending on toggle button is and transfers results to Map activity
				for (int i=0; i<roads.length; i++)
				{
					roadNames[i] = roads[i].RoadName;
					roadImpacts[i] = roads[i].Impact;
					roadComments[i] = roads[i].Comments;
					roadLongs[i] = roads[i].Long;
					roadLats[i] = roads[i].Lat;
				}
				
				
				//Create new intent and open map activity
				Intent intent = new Intent(this, ShowMap.class);
				intent.putExtra(ROADS_NAMES, roadNames);
				intent.putExtra(ROADS_IMPACT, roadImpacts);
				intent.putExtra(ROADS_COMMENTS, roadComments);
				intent.putExtra(ROADS_LONG, roadLongs);
				intent.putExtra(ROADS_LAT, roadLats);
				startActivity(intent);
			}
			else
			{
				//Create popup to wait for roads to download
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
				dlgAlert.setMessage("Please wait for roads to download for maps...");
				dlgAlert.setTitle("Maps");
				dlgAlert.setPositiveButton("Ok",
				    new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
				    });  
				dlgAlert.setCancelable(true);
				dlgAlert.create().show();
			}
		}
	}

	public void setHighwayDone(Boolean value, HighwayRoad[] roads) {
		//Method called from WebserviceConnect class to signify when download is finished and results.
		highwayRoadsArray = roads;
		this.highwaysDownloaded = value;
		finishRoadsDownloads();
	}
	public void setDistrictDone(Boolean value, Road[] roads) {
		//Method called from WebserviceConnect class to signify when download is finished and results.
		districtRoadsArray = roads;
		this.districtDownloaded = value;
		finishRoadsDownloads();
	}
	
	
	protected void finishRoadsDownloads() {
		//Called by both downloads to see if they are finished
		if (this.districtDownloaded && this.highwaysDownloaded && districtRoadsArray!=null && highwayRoadsArray !=null)
		{
			//Combines both arrays into one
			combinedRoads = new Road[districtRoadsArray.length+highwayRoadsArray.length];
			// count is the next free slot; after the district loop it equals
			// districtRoadsArray.length.
			int totalClosed = 0, count=0;
			for (int i=0; i<districtRoadsArray.length; i++){
				combinedRoads[i] = districtRoadsArray[i];
				count++;
				// Impact must be non-null. The "Closed" test is a case-sensitive substring match.
				if (districtRoadsArray[i].Impact.contains("Closed")){totalClosed++;}
			}
			for (int j=0; j<highwayRoadsArray.length; j++) {
				Road r = ConvertToRoad(highwayRoadsArray[j]);
				combinedRoads[count] = r;
				count++;
				if (highwayRoadsArray[j].Impact.contains("Closed")){totalClosed++;}
			}
			
			//Handles which roads will currently be shown basied on "close" or "caution"
			combinedRoadsWithoutCautions = new Road[totalClosed];
			int closedroadCount=0;
			for (int i=0; i<districtRoadsArray.length; i++){
				if (districtRoadsArray[i].Impact.contains("Closed")){
					combinedRoadsWithoutCautions[closedroadCount]=districtRoadsArray[i];
					closedroadCount++;}
			}
			for (int j=0; j<highwayRoadsArray.length; j++) {
				if (highwayRoadsArray[j].Impact.contains("Closed")) {
					// ConvertToRoad builds a new Road on each call, so these entries are separate
					// objects from those in combinedRoads.
					combinedRoadsWithoutCautions[closedroadCount] = ConvertToRoad(highwayRoadsArray[j]);
					closedroadCount++;}
			}
			
			//Updates array display to latest roads shown
			SetListToArray();
			findViewById(R.id.listView1).setVisibility(View.VISIBLE);
			findViewById(R.id.progressBar1).setVisibility(View.GONE);
			
			ToggleButton toggle = (ToggleButton) findViewById(R.id.toggleButton1);
			toggle.setEnabled(true); //Enabled button
			// Unchecked to match ShowCautions, which starts false and cannot change while the
			// toggle is disabled.
			toggle.setChecked(false);
		}
		else if (this.districtDownloaded && this.highwaysDownloaded)
		{
			//Shows error saying data cannot be downloaded and closes if ok is pressed
			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
			dlgAlert.setMessage("Sorry an error occurred downloading data");
			dlgAlert.setTitle("Network Error");
			dlgAlert.setPositiveButton("Ok",
			    new DialogInterface.OnClickListener() {
					// OK ends the whole process. Because the dialog is cancelable, dismissing it
					// with back leaves the app open.
					public void onClick(DialogInterface dialog, int which) {System.exit(0);}
			    });
			dlgAlert.setCancelable(true);
			dlgAlert.create().show();
		}
	}
	public void SetListToArray() {
		//Sets the contents of the list to the combines roads
		
		if (ShowCautions)
		{
			// The adapter is replaced even for an empty array, so the list shows what the toggle says.
				ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
				final ListView lv = (ListView) findViewById(R.id.listView1);
				lv.setAdapter(aa);
				for (int i=0; i<combinedRoads.length; i++)
				{
					aa.add(combinedRoads[i].RoadName);
				}}
		else 
		{
				ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
				final ListView lv = (ListView) findViewById(R.id.listView1);
				lv.setAdapter(aa);
				for (int i=0; i<combinedRoadsWithoutCautions.length; i++)
				{
					aa.add(combinedRoadsWithoutCautions[i].RoadName);
				}
		}
	}
	
	public Road ConvertToRoad(HighwayRoad highwayRoad)
	{
		//Converts a highway road to a road which can work with rest of app
		Road newRoad = new Road(highwayRoad.RoadName, highwayRoad.Impact, highwayRoad.Comments, highwayRoad.Long, highwayRoad.Lat);
		return newRoad;
	}
	
	public Road FindRoad(String roadName)
	{
		//Finds a road in the list of roads
		Road result = null;
		// With duplicate names the last match is returned; the result is null when the loop finds
		// none.
		for (int i=0; i<combinedRoads.length; i++)
		{
			if (combinedRoads[i].RoadName == roadName)
			{
				result = combinedRoads[i];
			}
		}
		return result;
	}
}
