package nz.prilavia.waitaki.waitakiroads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class RoadDetailsActivity extends Activity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_details);
		setupActionBar();

		// get info about the appropriate road
		Intent intent = getIntent();
		// These keys must match the ones the caller put on the Intent. A missing extra comes back
		// as null.
		String road = intent.getStringExtra(MainActivity.ROAD_NAME);
		String impact = intent.getStringExtra(MainActivity.IMPACT);
		String comment = intent.getStringExtra(MainActivity.COMMENT);
		
		// display road name
		TextView RoadName = (TextView) findViewById(R.id.txtRoadName);
		RoadName.setText(road);
		
		// Display road Impact
		TextView Impact = (TextView) findViewById(R.id.txtImpact);
		Impact.setText(impact);

		//Detailed Road comments
		TextView Comment = (TextView) findViewById(R.id.txtComments);
		// Lets a long comment scroll inside its own TextView instead of being cut off.
		Comment.setMovementMethod(new ScrollingMovementMethod());
		Comment.setText(comment);
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	// Reinstate default menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.road_details, menu);
		return true;
	}

	// manage item select in the menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Only the action bar home button is handled here. Every other item falls through to
			// the superclass.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	//Navigate to the all roads page
	public void onClickAllRoads(View v) {

		// Closes this screen, so whichever activity started it resumes. The public (View)
		// signature is the form a layout onClick attribute expects.
		finish();

	}
	
	

}
