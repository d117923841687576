/*
 * Installs a shortcut built from the extras it was started with, or returns it to a widget caller,
 * while showing a progress bar and an ad. onCreate reads a persisted change count and may show one
 * rating or sharing prompt. It then starts a worker that waits on P_NEXT, animates the bar, and
 * then bumps the count, calls changeIcon and finishes. Every prompt path, and the case with no
 * prompt, sets P_NEXT; that is the only thing that lets the worker leave its wait loop.
 */
package com.jy.iconchanger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jy.iconchanger.history.HistoryDBHelper;
import com.jy.util.FileCmds;
import com.jy.util.MyThread;
import com.jy.util.R;

import java.text.DateFormat;
import java.util.Date;

public class CreateShortcutActivity extends Activity {
	/**
	 * One ad view is shared by every instance, and IntermediateActivity may create it first.
	 * onStart attaches it and onStop detaches it, so it has only one parent at a time.
	 */
	public static AdView adViewAdmob = null;
	SharedPreferences prefs;

	/**
	 * Holds the launching intent's extras; changeIcon copies them into the install intent, so they
	 * must carry the shortcut extras.
	 */
	private static Bundle iconBundle;

	ProgressBar progressBar;
	RelativeLayout layout;

	RelativeLayout.LayoutParams layoutParmas;

	int progress; // 진행 상태 Check
	int max_progress; // 완료 진행 상태 Check
	boolean executing;
	/**
	 * The persisted "change_count" value read in onCreate; postRun stores this value plus one.
	 */
	int change_count;
	boolean TEXT_NEXT;
	/**
	 * The UI thread writes this and the worker polls it every 100 ms. It is volatile so the worker
	 * sees the write.
	 */
	private volatile boolean P_NEXT;
	/** A prompt left by back or a tap outside lets the worker go on, as its buttons do. */
	private final DialogInterface.OnCancelListener goOn = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			P_NEXT = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create_shortcut);
		prefs = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		layout = (RelativeLayout) findViewById(R.id.create_layout);

		// Wrap-size, centred parameters that settingAd uses when it adds the ad.
		layoutParmas = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParmas.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParmas.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);

		// The horizontal bar is created in code and pinned full width to the bottom of the layout.
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);

		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(progressBar, progressParams);

		iconBundle = getIntent().getExtras();
		
		change_count = prefs.getInt("change_count", 0);
		if (savedInstanceState == null)
			executing = false;

		// Every few changes, ask for a rating or a share before continuing
		if (!executing) {
			// Only the first matching rule fires. At count 4 or 14 the rating prompt wins; at 13
			// (13%5=3, 13%7=6) Twitter is chosen; at 8 (8%9=8) Facebook is chosen.
			if (change_count % 5 == 4)
				rateDialog();
			else if(change_count % 7 == 6)
				twitterDialog();
			else if(change_count % 9 == 8)
				facebookDialog();
			else
				P_NEXT = true;
			// The worker starts in every case and blocks until P_NEXT becomes true.
			makeShortcutThread();
			
		}
		// Matched by the decrement in onDestroy.
		GoogleAnalyticsSessionManager.getInstance(getApplication())
		.incrementActivityCount();
}

	@Override
	protected void onStart() {
		super.onStart();
		settingAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GoogleAnalyticsTracker.getInstance().trackPageView(
				getClass().getSimpleName());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Detaches the shared ad so the next onStart, or another screen, can add it again.
		layout.removeView(adViewAdmob);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GoogleAnalyticsTracker.getInstance().dispatch();
		GoogleAnalyticsSessionManager.getInstance().decrementActivityCount();
	}

	/**
	 * Creates the shared medium-rectangle ad once and centres it in the layout. Exceptions from
	 * addView are swallowed; for example, addView throws if the view still has another parent.
	 */
	void settingAd() {
		if (adViewAdmob == null) {
			adViewAdmob = new AdView(this, AdSize.IAB_MRECT, "YOUR_ADMOB_PUBLISHER_ID");
			adViewAdmob.loadAd(new AdRequest());
		}

		try{
			layout.addView(adViewAdmob, layoutParmas);
		}catch(Exception e){}

	}

	/**
	 * The prompt appears only while "RateDialog" is 0 or 1. OK stores 2 and No adds one, so either
	 * one OK or two refusals (0 to 1 to 2) stop it. Each button and cancelling sets P_NEXT.
	 */
	void rateDialog() {
		final int cnt = prefs.getInt("RateDialog", 0);
		if (cnt > 1) {
			P_NEXT = true;
		} else {
			AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
			alertDlg.setTitle("Give us a review");
			alertDlg.setMessage("Please Rate \""
					+ getResources().getString(R.string.app_name) + "\"");
			alertDlg.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GoogleAnalyticsTracker.getInstance().trackEvent(
									"Dialog", "Rate", "yes", 1);
							prefs.edit().putInt("RateDialog", 2).commit();
							P_NEXT = true;
							// The market URI opens this app's store listing.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse("market://details?id=com.jy.iconchanger.ad"));
							startActivity(intent);
						}
					});
			alertDlg.setNegativeButton(android.R.string.no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GoogleAnalyticsTracker.getInstance().trackEvent(
									"Dialog", "Rate", "no", 1);
							prefs.edit().putInt("RateDialog", cnt + 1).commit();
							P_NEXT = true;
						}
					});
			alertDlg.setOnCancelListener(goOn);
			alertDlg.show();
		}
	}



	/**
	 * Stores the first installed client from the fixed list under "twitter". If none is installed
	 * it continues without a prompt. Otherwise it uses the same show-until-2 rule with the
	 * "TwitterDialog" counter.
	 */
	void twitterDialog() {
		
		String[] packages = {"com.twitter.android","com.twidroid","com.handmark.tweetcaster","com.thedeck.android","com.seesmic","com.levelup.touiteur"};
		
		// The old choice is removed first, so the stored package always comes from this check.
		if(prefs.contains("twitter"))
			prefs.edit().remove("twitter").commit();
		
		boolean exist = false;
		for(String pack : packages){
			if(isInstalled(pack)){
				prefs.edit().putString("twitter", pack).commit();
				exist = true;
				break;
			}
		}
		
		if(!exist){
			P_NEXT = true;
			return;
		}
		
		final int cnt = prefs.getInt("TwitterDialog", 0);
		if (cnt > 1) {
			P_NEXT = true;
		} else {
			AlertDialog.Builder alertDlg = new Builder(this);
			alertDlg.setTitle("Please share on Twitter");
			alertDlg.setMessage("Please Share \""+ getResources().getString(R.string.app_name) + "\"");
			alertDlg.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GoogleAnalyticsTracker.getInstance().trackEvent(
									"Dialog", "Twitter", "yes", 1);
							prefs.edit().putInt("TwitterDialog", 2).commit();
							P_NEXT = true;
							String shareBody = "Icon Changer\nThe easiest way to decorate your phone!!\nhttp://goo.gl/PxnBt\n";
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							// Sends the share to the client found above; the default is used only
							// if the key is missing.
							sharingIntent.setPackage(prefs.getString("twitter", "com.twitter.android"));
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
							// If the chosen client cannot take ACTION_SEND, the share is dropped
							// without a message.
							try{
								startActivity(sharingIntent);
							}catch(ActivityNotFoundException e){}
						}
					});
			alertDlg.setNegativeButton(android.R.string.no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GoogleAnalyticsTracker.getInstance().trackEvent(
									"Dialog", "Twitter", "no", 1);
							prefs.edit().putInt("TwitterDialog", cnt + 1).commit();
							P_NEXT = true;
						}
					});
			alertDlg.setOnCancelListener(goOn);
			alertDlg.show();
		}
		
	}
	
	/**
	 * Prompts only when com.facebook.katana is installed, with the same show-until-2 rule kept in
	 * "FacebookDialog".
	 */
	void facebookDialog() {
		try{
			getPackageManager().getApplicationInfo("com.facebook.katana", 0);
		}catch(NameNotFoundException e){
			P_NEXT = true;
			return;
		}
		final int cnt = prefs.getInt("FacebookDialog", 0);
		if (cnt > 1) {
			P_NEXT = true;
		} else {
			AlertDialog.Builder alertDlg = new Builder(this).setTitle("Please share on Facebook");
			alertDlg.setMessage("Please Share "+"\""+ getResources().getString(R.string.app_name) + "\"").setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GoogleAnalyticsTracker.getInstance().trackEvent(
									"Dialog", "Facebook", "yes", 1);
							prefs.edit().putInt("FacebookDialog", 2).commit();
							P_NEXT = true;
							String shareBody = "Icon Changer\nThe easiest way to decorate your phone!!\nhttp://goo.gl/CMJC2\n";
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setPackage("com.facebook.katana");
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
							try{
							startActivity(sharingIntent);	
							}catch(ActivityNotFoundException e){}
						}
					});
			alertDlg.setNegativeButton(android.R.string.no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GoogleAnalyticsTracker.getInstance().trackEvent(
									"Dialog", "Facebook", "no", 1);
							prefs.edit().putInt("FacebookDialog", cnt + 1).commit();
							P_NEXT = true;
						}
					});
			alertDlg.setOnCancelListener(goOn);
			alertDlg.show();
		}
		
	}

	/**
	 * The install intent's action comes from the "action" preference, defaulting to the launcher's
	 * INSTALL_SHORTCUT. The history row is written before the intent is delivered. In widget mode
	 * the intent goes back as this activity's result; otherwise it is broadcast and the result is
	 * OK with no data.
	 */
	void changeIcon() {
		final Intent intent = new Intent();
		intent.setAction(prefs.getString("action",
				"com.android.launcher.action.INSTALL_SHORTCUT"));
		intent.putExtras(iconBundle);
		// Asks the launcher to add the shortcut even if one with the same name already exists.
		intent.putExtra("duplicate", true);
		addHistory(intent);

		if (getIntent().getBooleanExtra("widget", false))
			setResult(RESULT_OK, intent);
		else {
			sendBroadcast(intent);
			setResult(RESULT_OK);
		}
	}

	/**
	 * Inserts one "history" row holding the time, the shortcut intent as a URI string, the
	 * shortcut name, the target activity's label and the icon bytes. EXTRA_SHORTCUT_INTENT must be
	 * present and resolve to an activity, because both are dereferenced.
	 */
	void addHistory(Intent intent) {
		HistoryDBHelper dbHelper = new HistoryDBHelper(this, 10);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Date date = new Date();
		DateFormat dateTimeFormat = DateFormat.getDateTimeInstance();

		// Formatted in the device's default locale, so the stored text varies between devices.
		String date_str = dateTimeFormat.format(date);
		String intent_str = ((Intent) intent
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).toUri(0);
		String name_str = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

		PackageManager pm = getPackageManager();
		Intent it = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		ResolveInfo resolved = pm.resolveActivity(it,PackageManager.GET_META_DATA);
		String app_name_str = resolved.loadLabel(pm).toString();

		

		Bitmap bmp = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		
		ContentValues values = new ContentValues();

		values.put("date", date_str);
		values.put("intent", intent_str);
		values.put("name", name_str);
		values.put("app_name", app_name_str);
		
		
		// With no bitmap extra, the raw "iconarray" bytes are stored instead of a converted
		// bitmap.
		if (bmp == null) {
			final byte[] b = intent.getByteArrayExtra("iconarray");
			values.put("icon", b);
		} else
			values.put("icon", FileCmds.bitmapTobyte(bmp));
		
		db.insert("history", null, values);
		
		dbHelper.close();

	}

	/**
	 * preRun sets a 0 to 80 range. onRun waits for P_NEXT and then steps the bar, sleeping for the
	 * new progress value in ms after each step, which totals 1+2+...+80 = 3240 ms. postRun saves
	 * the count before changeIcon, so the result is set before finish.
	 */
	void makeShortcutThread() {

		MyThread mythread = new MyThread() {

			@Override
			protected void onRun() {
				while (!P_NEXT) {
					try {
						sleep(100);
					} catch (Exception e) {
					}
				}
				while (progress < max_progress) {
					progressBar.setProgress(progress++);
					try {
						sleep(progress);
					} catch (Exception ee) {
					}
				}
			}

			@Override
			protected void preRun() {
				progress = 0;
				max_progress = 80;
				progressBar.setMax(max_progress);
			}

			@Override
			protected void postRun() {
				Editor editor = prefs.edit();
				editor.putInt("change_count", change_count + 1);
				editor.commit();
				changeIcon();
				CreateShortcutActivity.this.finish();
			}

		};
		// 10 minus 4 gives priority 6, one above normal.
		mythread.setPriority(Thread.MAX_PRIORITY - 4);
		mythread.start();
	}

	/**
	 * Back only shows a toast, so the activity closes only through postRun.
	 */
	@Override
	public void onBackPressed() {
		Toast.makeText(this, R.string.changing_icon, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Returns true unless the package lookup throws NameNotFoundException.
	 */
	boolean isInstalled(String pkg){
		boolean installed = true;
		try{
			getPackageManager().getApplicationInfo(pkg, 0);
		}catch(NameNotFoundException e){
			installed = false;
		}	
		return installed;
	}

}
