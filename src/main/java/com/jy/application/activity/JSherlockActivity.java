/*
 * Base activity for the app's action-bar screens. It stores the launch intent and the class's
 * simple name for subclasses, enables the up arrow and routes the home item to onBackPressed. It
 * also reports start, resume and stop to analytics.
 */
package com.jy.application.activity;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.jy.framework.AnalyticUtils;
import com.jy.framework.AppLog;

public class JSherlockActivity extends SherlockFragmentActivity {

	protected String TAG;
	protected Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		launchIntent = getIntent();
		TAG = getClass().getSimpleName();

		// getSupportActionBar can return null when the theme has no action bar; the exception is
		// ignored so such screens still open.
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (NullPointerException e) {
		}
		AppLog.d(TAG, "onCreate()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticUtils.startActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticUtils.dispatch();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean isOk = false;
		// Because home goes to onBackPressed, a subclass such as CreateShortcutActivity, whose
		// override is empty, ignores the up arrow too.
		if (item.getItemId() == android.R.id.home) {
			// BACK_BUTTON
			onBackPressed();
			isOk = true;
		} else {
			// MENU
			isOk = super.onMenuItemSelected(featureId, item);
		}

		return isOk;
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticUtils.stopActivity(this);
	}
}
