/*
 * Shows the about layout; its all-roads button only finishes the activity, returning to whichever
 * screen started it.
 */
package nz.prilavia.waitaki.waitakiroads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

	//Navigate to the all roads page
	public void onClickAllRoads(View v) {
		finish();
	}
}
