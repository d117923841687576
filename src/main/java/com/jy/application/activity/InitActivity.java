/*
 * Runs a Google Play license check at startup behind a progress dialog the user cannot cancel, and
 * records the outcome as the KEY_LICNESE boolean in the "License" preferences. On allow it stores
 * true and closes. On a retryable failure it offers retry or quit. On any other denial it stores
 * false and offers to open the donate link or quit. Quitting, pressing back, or cancelling a
 * result dialog calls shutdown(), which kills the whole process.
 */
package com.jy.application.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.jy.application.Const;
import com.jy.framework.AppLog;
import com.jy.iconchanger.ad.R;

public class InitActivity extends  Activity{

	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	private Activity context;
	private SharedPreferences prefs;
	private ProgressDialog progressDialog;
	private LicenseChecker mChecker;
	private LicenseCheckerCallback mLicenseCheckerCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		prefs = getSharedPreferences("License", MODE_PRIVATE);

		String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		mLicenseCheckerCallback = new MyLicenseCheckerCallback();
		ServerManagedPolicy mPolicy = new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), deviceId));
		mChecker = new LicenseChecker(this, mPolicy, BASE64_PUBLIC_KEY);
		// checkAccess answers later through the callback, so the dialog shown next stays up until
		// allow or dontAllow dismisses it.
		mChecker.checkAccess(mLicenseCheckerCallback);
		
		initDialog();
		progressDialog.show();
		
	}
	
	/**
	 * Creates the dialog only once, so allow, dontAllow and the retry button can each call this
	 * and reuse the same instance.
	 */
	private void initDialog() {
		if(progressDialog==null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.license_checking_message));
			progressDialog.setCancelable(false);
		}
	}
	
	/**
	 * Pressing back ends the app instead of skipping the check.
	 */
	@Override
	public void onBackPressed() {
		shutdown();
	}
	
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

		@Override
		public void allow(int reason) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}

			initDialog();
			progressDialog.dismiss();

			// commit() writes synchronously, so the flag is stored before finish() runs.
			prefs.edit().putBoolean(Const.KEY_LICNESE, true).commit();
			AppLog.d("TAG", "LICENSE (init) : " + prefs.getBoolean(Const.KEY_LICNESE, false));
			
			finish();
		}

		@Override
		public void dontAllow(int reason) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			
			initDialog();
			progressDialog.dismiss();
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(android.R.string.dialog_alert_title);
			
			// On a temporary server problem offer a retry, otherwise mark the
			// license as invalid and offer the donate link or quit.
			if (reason == Policy.RETRY) {
				dialog.setMessage(R.string.license_retry_message);
				// Retry button.
				dialog.setPositiveButton( R.string.license_retry_button,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Starts a new check with the same callback and shows the same
								// progress dialog again.
								mChecker.checkAccess(mLicenseCheckerCallback);

								initDialog();
								progressDialog.show();
							}
						});
				// Cancel button.
				dialog.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								shutdown();
							}
						});
			} else {
				prefs.edit().putBoolean(Const.KEY_LICNESE, false).commit();
				AppLog.d("TAG", "LICENSE (init) : " + prefs.getBoolean(Const.KEY_LICNESE, false));
				
				dialog.setMessage(R.string.license_failed_message);
				// Donate button.
				dialog.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								// The finally block runs even on the early return, so the activity
								// finishes whether or not the link could be opened.
								try {
									Uri uri = Uri.parse(context.getString(R.string.link_app_donate));
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									return;
								} finally {
									finish();
								}
							}
						});
				// Quit button.
				dialog.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								shutdown();
							}
						});
			}

			dialog.setOnCancelListener(cancelListener);
			dialog.show();
		}

		/**
		 * Dismissing a result dialog with back or a tap outside also ends the process.
		 */
		final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				shutdown();
			}
		};
		
		@Override
		public void applicationError(int errorCode) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the checker's connection to the licensing service.
		mChecker.onDestroy();
	}
	
	/**
	 * Moves the task to the background and then kills this process, so every activity and the
	 * Application end together, not just this screen.
	 */
	private final void shutdown() {
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
