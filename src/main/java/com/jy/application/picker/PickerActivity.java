/*
 * Shows an app picker and a shortcut picker as two swipeable pages, kept in step with a two-tab
 * TabHost so that choosing a tab moves the pager and swiping a page selects the matching tab. The
 * pager's adapter reads the activity's fragments list, so that list is filled before the adapter
 * is attached. A banner ad view is added only when a stored preference flag is false, and it is
 * released in onDestroy.
 */
package com.jy.application.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.jy.application.activity.JSherlockActivity;
import com.jy.application.picker.app.PickAppFragment;
import com.jy.application.picker.shotcut.PickShortcutFragment;
import com.jy.framework.AdUtils;
import com.jy.framework.AnalyticUtils;
import com.jy.iconchanger.ad.R;

import java.util.ArrayList;

public class PickerActivity extends JSherlockActivity {

	private TabHost tabHost;
    private ViewPager pager;
    private ArrayList<Fragment> fragments;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before any content is set, so this comes ahead of
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        
        fragments = new ArrayList<Fragment>();
        // The insertion order fixes the page indexes: 0 is the app picker and 1 is the shortcut
        // picker. The tabs below are added in the same order, so a tab index equals a page index.
        fragments.add(Fragment.instantiate(this, PickAppFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, PickShortcutFragment.class.getName()));
 
        adapter = new SectionsPagerAdapter(getSupportFragmentManager());
 
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);
 
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabHost.setup();
 
        TabHost.TabSpec tab1 = tabHost.newTabSpec("Application");
        
        tab1.setIndicator("Application");
        tab1.setContent(R.id.tab1);
 
        tabHost.addTab(tab1);
        
        TabHost.TabSpec tab2 = tabHost.newTabSpec("Shortcut");
        tab2.setIndicator("Shortcut");
        tab2.setContent(R.id.tab2);
 
        tabHost.addTab(tab2);
        
        // Tab 0 is selected to match the pager, which starts on item 0.
        tabHost.setCurrentTab(0);
 
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                // The tab index is used rather than tabId, so this mapping depends on tabs and
                // fragments being added in the same order.
                pager.setCurrentItem(tabHost.getCurrentTab());
            }
        });
       
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                tabHost.setCurrentTab(position);
            }

        });
    	// The ad is added only when the "l" flag in "License" is stored as false. A missing key
    	// reads as true, so no ad is shown and mAdView stays null.
    	if (!getSharedPreferences("License", 0).getBoolean("l", true)) {
			adLayout = (LinearLayout) findViewById(R.id.ad);
			mAdView = AdUtils.getBannerAdView(this, new AdUtils.AdStateListener() {
				
				@Override
				public void onReceiveAd() {
					
				}
				
				@Override
				public void onClickAd() {
					AnalyticUtils.clickAd(AnalyticUtils.EventName.AdBannerPicker);
				}
			});
			adLayout.addView(mAdView);
		}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// This releases the banner made in onCreate. If that branch was skipped, the field is
    	// still null here.
    	AdUtils.destoryView(mAdView);
    }
 
    /**
     * getItem hands back the instances created in onCreate instead of building new ones, and
     * getCount follows the list's size.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
 
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
 
        /**
         * @param i item position
         */
        @Override
        public Fragment getItem(int i)
        {
            return fragments.get(i);
        }
 
        @Override
        public int getCount()
        {
            return fragments.size();
        }
    }
 
    private FragmentPagerAdapter adapter;
    
    private LinearLayout adLayout;
 	private View mAdView;
}
