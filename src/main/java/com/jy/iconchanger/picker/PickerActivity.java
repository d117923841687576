/*
 * Hosts the app picker and the shortcut picker as two ViewPager pages kept in step with a two-tab
 * TabHost, so a swipe or a tab tap moves the other. It also shows a help dialog once, fills an ad
 * banner and reports the screen to Google Analytics. The refresh and view-toggle menu items finish
 * the activity with RESULT_FIRST_USER and the intent that launched it. In the Korean locale ads
 * start with Adam, an Adam failure swaps in Cauly and a non-chargeable Cauly ad swaps back to
 * Adam; other locales load AdMob.
 */
package com.jy.iconchanger.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.cauly.android.ad.AdInfo;
import com.cauly.android.ad.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jy.iconchanger.GoogleAnalyticsSessionManager;
import com.jy.iconchanger.InstalledAppList;
import com.jy.util.R;

import java.util.ArrayList;
import java.util.Locale;

import net.daum.adam.publisher.impl.AdError;

public class PickerActivity extends FragmentActivity {

	// Viewpager
	private ViewPager mViewPager;
	/**
	 * Page order matters: index 0 is the app picker and index 1 the shortcut picker, matching the
	 * tab indexes the sync listeners pass across.
	 */
	private ArrayList<Fragment> fragments;
	private SectionsPagerAdapter mSectionsPagerAdapter;

	private TabHost tabHost;
	private Intent backupIntent;
	private LinearLayout adLayout;
	
	private AdView adViewAdmob = null;
	private net.daum.adam.publisher.AdView adViewAdam = null;
	private com.cauly.android.ad.AdView adViewCauly = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the menu actions can return it as their result data.
		backupIntent = getIntent();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_picker_first);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<Fragment>();
        fragments.add(Fragment.instantiate(this, PickAppFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, PickShortcutFragment.class.getName()));
        
        mViewPager = (ViewPager) findViewById(R.id.picker_pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// tab 1
		TabHost.TabSpec spec1 = tabHost.newTabSpec("Application");
		spec1.setIndicator("Application");
		spec1.setContent(R.id.picker_tab1);
		tabHost.addTab(spec1);
		
		// tab 2
		TabHost.TabSpec spec2 = tabHost.newTabSpec("Shortcut");
		spec2.setIndicator("Shortcut");
		spec2.setContent(R.id.picker_tab2);
		tabHost.addTab(spec2);
		
		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tabs and pages share indexes, so the current tab index is used directly as the
				// page number.
				mViewPager.setCurrentItem(tabHost.getCurrentTab());
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// The opposite direction of the sync: a swipe selects the tab with the
						// same index.
						tabHost.setCurrentTab(position);
					}
				});

		settingAds();
		// Paired with the decrement in onDestroy.
		GoogleAnalyticsSessionManager.getInstance(getApplication()).incrementActivityCount();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		InstalledAppList.setForeground();
		SharedPreferences prefs = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		// The flag is cleared before the dialog is shown; with a default of true, the dialog
		// appears only on the first resume ever.
		if (prefs.getBoolean("firstpick", true)) {
			prefs.edit().putBoolean("firstpick", false).commit();
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setTitle(R.string.help_how_to_use);
			dialog.setMessage(R.string.help_picker);
			dialog.setPositiveButton(android.R.string.ok, null);
			dialog.setCancelable(false);
			dialog.show();
		}
		GoogleAnalyticsTracker.getInstance().trackPageView(getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GoogleAnalyticsTracker.getInstance().dispatch();
		GoogleAnalyticsSessionManager.getInstance().decrementActivityCount();
		// Only the ad view currently in use is non-null; each one is released and the layout
		// emptied.
		if (adViewAdam != null) {
			adViewAdam.destroy();
			adViewAdam = null;
		}
		if (adViewCauly != null) {
			adViewCauly.setVisibility(View.GONE);
			adViewCauly = null;
		}
		if (adLayout != null) adLayout.removeAllViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.picker, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_picker_refresh:
			// Forces a reload of the app lists, then finishes with RESULT_FIRST_USER and the
			// launching intent.
			InstalledAppList.doUpdate(this);
			setResult(RESULT_FIRST_USER, backupIntent);
			finish();
			return true;
		case R.id.menu_picker_view:
			changeView();
			return true;
		}
		return false;
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// The pager gets the prebuilt fragment instances from the list, so getCount is 2.
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	
	private void changeView() {
		SharedPreferences prefs = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		boolean listview = prefs.getBoolean("listview", true);
		// Flips the stored flag; with the default true the first toggle switches to the grid. The
		// fragments read it in onStart and onResume, and this activity finishes with
		// RESULT_FIRST_USER.
		prefs.edit().putBoolean("listview", !listview).commit();
		setResult(RESULT_FIRST_USER, backupIntent);
		finish();
	}
	
	void settingAds() {
		adLayout = (LinearLayout) findViewById(R.id.picker_adLayout);
		// Only an exact match with Locale.KOREA (ko_KR) uses the Korean ad networks.
		if (Locale.getDefault().equals(Locale.KOREA)) initAdam();
		else {
			// Admob
			adViewAdmob = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			adViewAdmob.loadAd(new AdRequest());
			adLayout.addView(adViewAdmob);
		}
	}
	
	void initCauly() {
		AdInfo adParam = new AdInfo();
		adParam.setPriority(5);
		adParam.initData("YOUR_CAULY_APP_CODE",
		 "cpc",
		 "all",
		 "all",
		 "off",
		 "default",
		 "no",
		 15,
		 true);
		
		adViewCauly = new com.cauly.android.ad.AdView(this);
		adViewCauly.setVisibility(View.VISIBLE);
		adLayout.addView(adViewCauly, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adViewCauly.setAdListener(new AdListener() {
			
           @Override
           public void onReceiveAd() {
        	   Log.e("tag", "CAULY:"+adViewCauly.getErrorCode());
        	   adViewCauly.getErrorCode();
				if (!adViewCauly.isChargeableAd()) // fall back to Adam for non-chargeable ads
				{
					try {
						// The Cauly view is taken out of the layout and destroyed before Adam is
						// added to the same layout.
						adLayout.removeViewInLayout(adViewCauly);
						adViewCauly.destroy();
						adViewCauly = null;
						
						initAdam();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
           }
           @Override
           public void onFailedToReceiveAd(boolean isShowDefaultADForOnActivity)
           {
        	   Log.i("tag", "CAULY:"+adViewCauly.getErrorMessage());
           }
			@Override
			public void onCloseInterstitialAd() {
				Log.i("tag", "CAULY onCloseInterstitialAd");
			}
          });
	}
	
	void initAdam() {
		adViewAdam = new net.daum.adam.publisher.AdView(this);
		adViewAdam.setClientId("YOUR_ADAM_CLIENT_ID");
		adViewAdam.setVisibility(View.VISIBLE);
		adViewAdam.setRequestInterval(15);
		adLayout.addView(adViewAdam);
		adViewAdam.setOnAdFailedListener(new net.daum.adam.publisher.AdView.OnAdFailedListener() {
			@Override
			public void OnAdFailed(AdError error, String errorMsg) {
				// On an Adam failure its view is removed and destroyed and Cauly takes the slot,
				// so ads can alternate between the two networks.
				Log.d("tag", "ADAM:"+errorMsg);
				try {
					adLayout.removeViewInLayout(adViewAdam);
					adViewAdam.destroy();
					adViewAdam = null;
					
					initCauly();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
