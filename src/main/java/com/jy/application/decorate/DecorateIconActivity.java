/*
 * Hosts the icon decoration editor: three fragments (tools, color, filter) in a `ViewPager` kept
 * in step with a `TabHost`. `onCreate` loads the icon bitmap from the app's icon file into the
 * static `Decorate` state that the fragments read and change. OK writes `Decorate.icon` back to
 * that same file and returns `RESULT_OK`, and `onDestroy` recycles the `Decorate` state. A banner
 * ad is added only when the stored license flag is false. In portrait, the scroll view holding the
 * icon is sized from the icon and screen heights.
 */
package com.jy.application.decorate;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jy.application.Const;
import com.jy.application.activity.JSherlockActivity;
import com.jy.framework.AdUtils;
import com.jy.framework.AnalyticUtils;
import com.jy.framework.AppLog;
import com.jy.framework.BitmapUtils;
import com.jy.framework.image.Convert;
import com.jy.iconchanger.ad.R;

import java.io.IOException;
import java.util.ArrayList;

public class DecorateIconActivity extends JSherlockActivity{
	/**
	 * Order must match the tab order, because tab index and pager index are used interchangeably.
	 */
	private ArrayList<Fragment> fragments;
	private LinearLayout adLayout;
	private View mAdView;
	
	private FragmentPagerAdapter adapter;
	private ViewPager pager;
	private TabHost tabHost;
	private ImageView imageIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decorate_icon);
		
		fragments = new ArrayList<Fragment>();
		fragments.add(Fragment.instantiate(this, DecorateToolFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, DecorateColorFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, DecorateFilterFragment.class.getName()));
		
		adapter = new SectionsPagerAdapter(getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		TabHost.TabSpec spec;
		spec = tabHost.newTabSpec(getString(R.string.decoration_tools));
		spec.setIndicator(getString(R.string.decoration_tools));
		spec.setContent(R.id.tab1);
		tabHost.addTab(spec);
		
		spec = tabHost.newTabSpec(getString(R.string.decoration_color));
		spec.setIndicator(getString(R.string.decoration_color));
		spec.setContent(R.id.tab2);
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec(getString(R.string.decoration_filter));
		spec.setIndicator(getString(R.string.decoration_filter));
		spec.setContent(R.id.tab3);
		tabHost.addTab(spec);
		
		tabHost.setCurrentTab(0);
		
		// Each listener copies the other control's index, so a tap on a tab turns the page and a
		// swipe moves the tab.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				pager.setCurrentItem(tabHost.getCurrentTab());
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
			}
		});
		pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parents from stealing horizontal swipes from the pager; returning false
				// still lets the pager handle the event.
				pager.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		// Both fields start as the same bitmap: `ori_icon` stays the source for previews and
		// sizing, while `icon` is the edited result that gets shown and saved.
		Decorate.ori_icon = Decorate.icon = BitmapUtils.getBitmap(Const.getIconFilePath(this) +  ".icon");
		Decorate.borderColor = getResources().getColor(android.R.color.black);
		Decorate.init();
		
		imageIcon = (ImageView)findViewById(R.id.decorate_icon);
		imageIcon.setImageBitmap(Decorate.icon);
		
		// Defaults to true when nothing is stored, so the banner appears only after the flag has
		// been explicitly saved as false.
		boolean mIsLicense = getSharedPreferences("License", 0).getBoolean("l", true);
		if(!mIsLicense){
			adLayout = (LinearLayout)findViewById(R.id.ad);
			mAdView = AdUtils.getBannerAdView(this, new AdUtils.AdStateListener() {
				@Override
				public void onReceiveAd() {
					
				}
				@Override
				public void onClickAd() {
					AnalyticUtils.clickAd(AnalyticUtils.EventName.AdBannerDecorateIcon);
				}
			});
			adLayout.addView(mAdView);
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setScrollView();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only portrait changes the height; in landscape the last layout params are kept.
		setScrollView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Decorate.recycle();
		
		AdUtils.destoryView(mAdView);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ok, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			onBackPressed();
		}else if(item.getItemId() == R.id.menu_ok){
			Intent mResultIntent = new Intent();
			try {
				// Overwrites the same file the icon was loaded from. RESULT_OK is set only when
				// saving succeeds.
				Convert.saveBitmap(Decorate.icon, Const.getIconFilePath(DecorateIconActivity.this) + ".icon");
				setResult(RESULT_OK, mResultIntent);
			} catch (IOException e) {
				AppLog.e("ChangeIconActivity", "이미지 파일 저장 실패", e);
			}
			// Finishes even when saving fails; `setResult` was then never called, so the caller
			// gets the default `RESULT_CANCELED`.
			finish();
		}else{
			return super.onMenuItemSelected(featureId, item);
		}
		return true;
	}
	
	/**
	 * Returns the fragments created in `onCreate` by index rather than creating new ones.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	
	

	/**
	 * Example with a 1280 px screen (half is 640): a 192 px icon gives 384, a 400 px icon doubles
	 * to 800 and is capped to 640, and a 700 px icon gets 640 straight away.
	 */
	private void setScrollView(){
		// 가로 세로 모드에 따라 스크롤뷰의 크기를 정해준다
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			int height;
			int iconHeight = Decorate.ori_icon.getHeight(); // 아이콘 이미지
			int screenHeight = getScreenHeight();
			
			// 아이콘 높이가 화면의 반보다 작으면
			if(iconHeight < (int)(screenHeight*0.5f)){
				height = iconHeight * 2; // 아이콘 높이의 2배로 하기
			}else{
				height = (int)(screenHeight*0.5f); // 화면의 반
			}
			
			// 아이콘 큰 이미지 표시를 위하여 세로 모드인 경우 스크롤뷰를 묶어준다
			// 화면의 반보다 크지 않게 세팅하도록
			if(height > (int)(screenHeight*0.5f)) height = (int)(screenHeight*0.5f);
			
			ScrollView v = (ScrollView) findViewById(R.id.decorate_scroll_view);
			v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
		}
	}
	
	/**
	 * 기기의 장치 세로크기를 알아오기 위해 사용한다
	 */
	@SuppressLint("NewApi")
	private int getScreenHeight(){
		int screenHeight;

		Display display = getWindowManager().getDefaultDisplay();
		// Pixel height of the default display in its current orientation.
		screenHeight = display.getHeight();

		return screenHeight;
	}
	@SuppressLint("NewApi")
	int getIconSize(){
		int iconSize;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){ // API 15 이전에 아이콘 사이즈 알아오기
			iconSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		}else{ // API 15 이상에서 아이콘 사이즈 알아오기
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			iconSize = am.getLauncherLargeIconSize();
		}
		return iconSize;
	}
}
