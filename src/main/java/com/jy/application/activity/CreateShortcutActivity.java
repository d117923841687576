/*
 * Shows an ad and a timed progress bar, sometimes preceded by a rate or share prompt, then returns
 * RESULT_OK and closes. onCreate picks at most one prompt from the saved change_count and starts a
 * worker thread. Without a license, the thread first waits for mAdReceived. It then waits for
 * P_NEXT, which a prompt sets when it is answered or dismissed, fills the bar and stores
 * change_count + 1. A prompt stops appearing once its own counter in preferences goes above 1,
 * which happens after one OK or two refusals.
 */
package com.jy.application.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.jy.application.Const;
import com.jy.framework.AdUtils;
import com.jy.framework.AdUtils.AdStateListener;
import com.jy.framework.AnalyticUtils;
import com.jy.iconchanger.ad.R;

public class CreateShortcutActivity extends JSherlockActivity {

	/**
	 * Number of finished runs, read from "change_count"; its remainders mod 5, 7 and 9 decide
	 * which prompt shows.
	 */
	private int change_count;
	private SharedPreferences prefs;
	private RelativeLayout layout;
	private RelativeLayout.LayoutParams layoutParmas;
	private boolean executing;
	/**
	 * Gate for the worker thread, set on the UI thread by the prompts or directly when no prompt
	 * is shown; it is volatile so the polling loop sees the write.
	 */
	private volatile boolean P_NEXT;
	/** A prompt left by back or a tap outside lets the worker go on, as its buttons do. */
	private final DialogInterface.OnCancelListener goOn = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			P_NEXT = true;
		}
	};
	
	private ProgressBar progressBar;
	/**
	 * progress counts up to max_progress, and the worker sleeps progress ms after each step, so
	 * the bar slows down as it fills.
	 */
	private int progress, max_progress;
	
	/**
	 * Set by the ad listener or by the one-second timer, whichever comes first; the worker waits
	 * on it only when there is no license.
	 */
	private volatile boolean mAdReceived;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_shortcut);
		prefs = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
			
		layout 		= (RelativeLayout)findViewById(R.id.create_layout);
		layoutParmas = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParmas.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParmas.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		// 광고
		View view = AdUtils.getLargeAdView(this, new AdStateListener() {
			
			@Override
			public void onReceiveAd() {
				mAdReceived = true;
			}
			
			@Override
			public void onClickAd() {
				AnalyticUtils.clickAd(AnalyticUtils.EventName.AdBannerCreateShortcut);
			}
		});
		
		// 일정시간 안지나면 강제로 true 시킴
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mAdReceived = true;
			}
		}, 1000);
		layout.addView(view, layoutParmas);
		
		// 프로그래스바
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		RelativeLayout.LayoutParams layoutparmas2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutparmas2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(progressBar, layoutparmas2);
		
		change_count = prefs.getInt("change_count", 0);
		
		if(savedInstanceState==null){
			executing = false;
		}
		
		if (!executing) {
			//facebook, rate for counts
			if(change_count % 5 == 4){
				rateDialog();
			} else if(change_count % 7 == 6){
				twitterDialog();
			} else if(change_count % 9 == 8){
				facebookDialog();
			} else {
				P_NEXT = true;
			}
			
			// Started after the prompt is shown, so the thread simply blocks on P_NEXT until the
			// user answers.
			makeShortcutThread();
		} 
	}

	/**
	 * Shows the rate prompt unless "RateDialog" is above 1. OK stores 2, so the prompt never
	 * returns, and opens the link_app_free link. No adds 1, so two refusals end it.
	 */
	void rateDialog() {

		final int cnt = prefs.getInt("RateDialog", 0);

		if (cnt > 1) {
			P_NEXT = true;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.share_rate_title);
			builder.setMessage(R.string.share_rate_message);

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							prefs.edit().putInt("RateDialog", 2).commit();
							P_NEXT = true;
							
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(getString(R.string.link_app_free)));
							startActivity(intent);
						}
					});
			builder.setNegativeButton(android.R.string.no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							prefs.edit().putInt("RateDialog", cnt + 1).commit();
							P_NEXT = true;
						}
					});
			builder.setOnCancelListener(goOn);
			builder.show();
		}
	}

	/**
	 * Looks for the first installed client in list order and saves its package under "twitter" for
	 * the OK handler. If none is installed, or "TwitterDialog" is above 1, it opens the gate
	 * without showing a prompt.
	 */
	void twitterDialog() {

		final String[] mTwitterClients = { "com.twitter.android",
				"com.twidroid", "com.handmark.tweetcaster",
				"com.thedeck.android", "com.seesmic", "com.levelup.touiteur" };
		
		// Clears a client saved on an earlier run, so one that has since been removed is not
		// targeted.
		if (prefs.contains("twitter"))
			prefs.edit().remove("twitter").commit();
		
		boolean exist = false;
		
		for (String mTwitterClient : mTwitterClients) {
			if (isInstalled(mTwitterClient)) {
				prefs.edit().putString("twitter", mTwitterClient).commit();
				exist = true;
				break;
			}
		}

		if(exist==false) {
			P_NEXT = true;
			return;
		}

		final int cnt = prefs.getInt("TwitterDialog", 0);

		if (cnt > 1) {
			P_NEXT = true;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.share_title_twitter);
			builder.setMessage(R.string.share_message);

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							prefs.edit().putInt("TwitterDialog", 2).commit();
							P_NEXT = true;
							
							String message = getString(R.string.share_contents);
							message += "\n";

							message += getString(R.string.link_short_twitter);
							
							Intent intent = new Intent(Intent.ACTION_SEND);
							// Targets the saved client. If that target is missing, startActivity
							// throws ActivityNotFoundException, which the handler ignores.
							intent.setPackage(prefs.getString("twitter","com.twitter.android"));
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT, message);
							
							try {
								startActivity(intent);
							} catch (android.content.ActivityNotFoundException e) {}
						}
					});
			builder.setNegativeButton(android.R.string.no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							prefs.edit().putInt("TwitterDialog", cnt + 1).commit();
							P_NEXT = true;
						}
					});
			builder.setOnCancelListener(goOn);
			builder.show();
		}
	}

	/**
	 * Follows the same flow as the other prompts, keyed by "FacebookDialog", and shows only when
	 * that one package is installed.
	 */
	void facebookDialog() {
		
		if (isInstalled("com.facebook.katana") == false) {
			P_NEXT = true;
			return;
		}

		final int cnt = prefs.getInt("FacebookDialog", 0);

		if (cnt > 1) {
			P_NEXT = true;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.share_title_facebook);
			builder.setMessage(R.string.share_message);

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							prefs.edit().putInt("FacebookDialog", 2).commit();
							P_NEXT = true;
							
							String message = getString(R.string.share_contents);
							message += "\n";

							message += getString(R.string.link_short_facebook);

							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setPackage("com.facebook.katana");
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT, message);
							try {
								startActivity(intent);
							} catch (android.content.ActivityNotFoundException e) {}
						}
					});
			builder.setNegativeButton(android.R.string.no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							prefs.edit().putInt("FacebookDialog", cnt + 1).commit();
							P_NEXT = true;
						}
					});

			builder.setOnCancelListener(goOn);
			builder.show();
		}
	}

	/**
	 * Runs the timed wait off the UI thread. With the license flag from InitActivity the bar has
	 * 10 steps; otherwise it has 92, and the thread first polls mAdReceived every 10 ms. The
	 * sleeps are 1 through max ms, so filling takes about 55 ms for 10 steps and 4278 ms for 92.
	 */
	void makeShortcutThread() {
		Thread mythread = new Thread() {
			@Override
			public void run() {
				super.run();
				progress = 0;
				
				SharedPreferences pref = getSharedPreferences("License", Context.MODE_PRIVATE);	
				if(pref.getBoolean(Const.KEY_LICNESE, false)) {
					max_progress = 10;
					
				} else {
					max_progress = 92;
					
					while(!mAdReceived) {
						try {
							sleep(10);
						} catch (InterruptedException e) {
						}
					}
				}
				progressBar.setMax(max_progress);
				
				// Polls every 100 ms until a prompt is answered or dismissed, or until onCreate
				// has opened the gate.
				while(P_NEXT==false) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {}
				}
				
				while(progress < max_progress) {
					progressBar.setProgress(progress++);
					try {
						Thread.sleep(progress);
					} catch (Exception e) {}
				}
				
				// The count advances only after the full wait, so a run killed midway does not
				// move the prompt cycle on.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("change_count", change_count + 1);
				editor.commit();
				
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			}
		};
		mythread.setPriority(Thread.NORM_PRIORITY + 1);
		mythread.start();
	}


	/**
	 * Left empty, so back does nothing and the screen closes only when the worker calls finish().
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Returns true when the package manager has application info for the name;
	 * NameNotFoundException means the package is not installed.
	 */
	boolean isInstalled(String appName) {
		boolean mResult = false;
		try {
			this.getPackageManager().getApplicationInfo(appName, 0);
			mResult = true;
		} catch (PackageManager.NameNotFoundException e) {
			return mResult;
		}
		return mResult;
	}

}
