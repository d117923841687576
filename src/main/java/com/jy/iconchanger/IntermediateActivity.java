/*
 * Runs the icon-change flow as a chain of activities started for result. Normally the chain is
 * picker, then ChangeIconActivity, then CreateShortcutActivity; for a history entry it starts
 * directly at ChangeIconActivity. Each successful result launches the next step with the returned
 * extras. A cancel at any step ends the chain, and the last step's result is passed back to this
 * activity's caller.
 */
package com.jy.iconchanger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jy.iconchanger.picker.PickerActivity;

public class IntermediateActivity extends Activity {
	private final int REQ_SELECT_ACTIVITY = 0;
	private final int REQ_CHANGE_ICON = 1;
	private final int REQ_CREATE_ICON = 2;
	/**
	 * These static fields keep the launch values available when the later result callbacks run.
	 */
	private static float scale;
	private static boolean isWidget;
	private static boolean isHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Creates the shared ad early so it can load before CreateShortcutActivity shows it.
		if (CreateShortcutActivity.adViewAdmob == null) {
			CreateShortcutActivity.adViewAdmob = new AdView(this, AdSize.IAB_MRECT, "YOUR_ADMOB_PUBLISHER_ID");
			CreateShortcutActivity.adViewAdmob.loadAd(new AdRequest());
		}

		isWidget = getIntent().getBooleanExtra("widget", false);
		scale = getIntent().getFloatExtra("scale", 1f);
		isHistory = getIntent().getBooleanExtra("history", false);

		if (isHistory) {
			final Intent intent = new Intent(this,ChangeIconActivity.class);
			intent.putExtras(getIntent().getExtras());
			startActivityForResult(intent, REQ_CHANGE_ICON);
		} else {
			final Intent intent = new Intent(this, PickerActivity.class);
			startActivityForResult(intent, REQ_SELECT_ACTIVITY);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {

		if(resultCode==RESULT_CANCELED)
			finish();
		else if (resultCode == RESULT_FIRST_USER) // redirect: the result carries the next intent to start
			startActivityForResult(data, requestCode);
		else {
			final Intent intent;

			switch (requestCode) {
			case REQ_SELECT_ACTIVITY:
				intent = new Intent(this, ChangeIconActivity.class);
				intent.putExtra("widget", isWidget);
				intent.putExtra("scale", scale);
				intent.putExtras(data.getExtras());
				startActivityForResult(intent, REQ_CHANGE_ICON);
				break;
			case REQ_CHANGE_ICON:
				// With no data there are no extras to pass on, so the chain ends here.
				if (data == null) {
					finish();
					break;
				}
				intent = new Intent(this, CreateShortcutActivity.class);
				intent.putExtra("widget", isWidget);
				intent.putExtras(data.getExtras());
				startActivityForResult(intent, REQ_CREATE_ICON);
				break;
			case REQ_CREATE_ICON:
				// Passes CreateShortcutActivity's result on unchanged; in widget mode it carries
				// the install intent.
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				finish();
				break;
			}
		}
	}
}
