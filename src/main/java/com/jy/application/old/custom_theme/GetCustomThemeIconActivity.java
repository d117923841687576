/*
 * Shows the icons of one installed theme package, named by the "packageName" extra, as one or two
 * swipeable pages. onCreate loads that package's resources, starts a loader on them, and then
 * builds an empty pager and puts the package's label and icon in the action bar. When the loader
 * delivers data, onLoadFinished either closes the screen or adds pages and rebuilds the action bar
 * tabs. The tabs and the ViewPager stay in step through onTabSelected and the page-change
 * listener. Theme icons fill the first page when both kinds exist.
 */
package com.jy.application.old.custom_theme;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.jy.application.lib.ads.AdBannerLoader;
import com.jy.application.lib.base.BaseIconActivity;
import com.jy.application.old.custom_theme.data.CustomThemeData;
import com.jy.application.old.custom_theme.data.CustomThemeLoader;
import com.jy.application.old.custom_theme.data.ThemeIconSet;
import com.jy.iconchanger.ad.R;

import lib.common.util.Analytics;

import shared.common.util.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class GetCustomThemeIconActivity extends BaseIconActivity implements LoaderManager.LoaderCallbacks<CustomThemeData>, ActionBar.TabListener {

    /**
     * Holds no pages until theme data arrives, so getCount() is 0 right after onCreate.
     */
    private ThemePagerAdapter adapter;
    private ViewPager viewPager;

    private String packageName;
    private Resources packageResources;

    /**
     * Reads the label and launcher icon of the installed package through PackageManager. If the
     * package is not found, the action bar keeps whatever title and icon it already had.
     */
    private void applyAppInfo(ActionBar ab) {

        if (ab == null)   return;

        PackageManager pm = getPackageManager();

        try {

            ApplicationInfo info = pm.getPackageInfo(packageName, 0)
                    .applicationInfo;

            String title = info.loadLabel(pm).toString();
            Drawable icon = info.loadIcon(pm);

            ab.setTitle(title);

            ab.setIcon(icon);
        }
        catch (PackageManager.NameNotFoundException e) {
            ;
        }
    }

    /**
     * Rebuilds the tabs from scratch with one tab per adapter page, in page order. For example,
     * two pages give the tabs "THEME ICONS" and "DEFAULT ICONS".
     */
    private void setupTabs() {
        ActionBar ab = getSupportActionBar();
        if (ab == null)    return;
        ab.removeAllTabs();

        // With zero or one page there is nothing to switch between, so the action bar stays in
        // standard mode without tabs.
        if (adapter.getCount() > 1) {

            ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            for (int i = 0 ; i < adapter.getCount() ; i++) {
                ActionBar.Tab tab = ab.newTab();
                tab.setText(adapter.getPageTitle(i));
                tab.setTabListener(this);
                ab.addTab(tab);
            }

        }
        else {
            ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
    }

    /**
     * The order of the two adds fixes the page positions: theme icons come first and default icons
     * second.
     */
    private void showLoadedTheme(CustomThemeData data) {

        // adapter is assigned in onCreate only after initLoader(...) has run, so it can still be null
        // here.
        if (adapter == null) return;

        List<Integer> selectedIds = data.getSelectedIds();
        ThemeIconSet iconConfig = data.getIconSet();

        // For example, three selected ids plus a non-empty icon set give two pages, while an empty
        // id list with an icon set gives one page.
        if (selectedIds.size() > 0) {
            adapter.setSelectedIds(selectedIds);
            adapter.addFragmentClass(ThemeIconsFragment.class);
        }

        if (!ThemeIconSet.isEmpty(iconConfig)) {
            adapter.setThemeConfig(iconConfig);
            adapter.addFragmentClass(DefaultIconsFragment.class);
        }

        // Without this call the ViewPager would keep using the old page count of 0.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(Loader<CustomThemeData> loader, CustomThemeData data) {

        // An empty result closes the screen before any page or tab is created.
        if (CustomThemeData.isEmpty(data)) {
            Toast.makeText(this, "This theme is not available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        showLoadedTheme(data);

        // This must run after showLoadedTheme, because the number of tabs is taken from
        // adapter.getCount().
        setupTabs();
    }

    @Override
    public void onLoaderReset(Loader<CustomThemeData> loader) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab position equals the page index, because setupTabs adds the tabs in adapter
        // order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception while reading the package's resources or from initLoader(...) ends the activity
        // before a layout is set.
        try {
            // getResourcesForApplication throws NameNotFoundException for a package that is not
            // installed, and the catch turns that into finish().
            packageName = getIntent().getStringExtra("packageName");
            packageResources = getPackageManager()
                    .getResourcesForApplication(packageName);

            // initLoader can call onCreateLoader at once, so packageName and packageResources must
            // be assigned before this call.
            LoaderManager.getInstance(this).initLoader(0, null, this);
        } catch (Exception e) {
            finish();
            return;
        }

        Analytics.log(tracker, "Go Theme : " + packageName);

        setContentView(R.layout.activity_custom_theme);

        applyAppInfo(getSupportActionBar());

        // The adapter starts with no pages; they are added once theme data arrives in onLoadFinished().
        adapter = new ThemePagerAdapter(getSupportFragmentManager(), packageResources);

        viewPager = (ViewPager) findViewById(R.id.custom_theme_pager);
        viewPager.setAdapter(adapter);

        // Swiping to a page selects the matching tab, which is the reverse of what onTabSelected
        // does.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ActionBar ab = getSupportActionBar();
                if (ab == null)    return;
                ab.setSelectedNavigationItem(position);
            }
        });

        LinearLayout layout_ad = (LinearLayout) findViewById(R.id.custom_theme_ad);
        AdBannerLoader.load(this, layout_ad, AdConfig.AdUnitId.AdBannerCustomTheme);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // analytics
        Analytics.trackScreen("GetIconPackIcon");
    }

    // Loader //

    @Override
    public Loader<CustomThemeData> onCreateLoader(int id, Bundle args) {
        // The loader reads the theme from the resources of the target package, not from this app's
        // own resources.
        return new CustomThemeLoader(this, packageName, packageResources);
    }

    // Pager Adapter //

    private static class ThemePagerAdapter extends FragmentPagerAdapter {

        private final Resources resources;

        /**
         * The list order is the page order, and getCount(), getPageTitle() and getItem() all index
         * into it.
         */
        private List<Class> fragmentClasses = new ArrayList<>(2);
        private List<Integer> selectedIds;
        private ThemeIconSet themeConfig;

        public ThemePagerAdapter(FragmentManager fm, Resources res) {
            super(fm);
            resources = res;
        }

        @Override
        public int getCount() {
            return fragmentClasses.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A class that is neither fragment type gets an empty title.
            Class _class = fragmentClasses.get(position);

            String title = "";

            if (_class.equals(ThemeIconsFragment.class))
                title = "THEME ICONS";
            else if (_class.equals(DefaultIconsFragment.class))
                title = "DEFAULT ICONS";

            return title;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
            // The fragment is built from the ids or icon set stored before its page was added.
            Class _class = fragmentClasses.get(position);

            Fragment fragment = null;

            if (_class.equals(ThemeIconsFragment.class))
                fragment = ThemeIconsFragment.newInstance(resources, selectedIds);
            else if (_class.equals(DefaultIconsFragment.class))
                fragment = DefaultIconsFragment.newInstance(resources, themeConfig);

            return fragment;
        }

        public void addFragmentClass(Class _class) {
            fragmentClasses.add(_class);
        }

        public void setSelectedIds(List<Integer> ids) {
            // Stored by reference. It is set before the matching page is added, so getItem() sees it
            // when it creates the fragment.
            selectedIds = ids;
        }

        public void setThemeConfig(ThemeIconSet config) {
            themeConfig = config;
        }

    }
}
