package com.jy.application.old.custom_theme;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import c.k.a.i;
import c.k.a.m;
import c.k.a.p;

import com.jy.application.common.activity.BaseIconActivity;
import com.jy.application.common.ads.AdBannerLoader;
import com.jy.application.old.custom_theme.data.CustomThemeData;
import com.jy.application.old.custom_theme.data.CustomThemeLoader;
import com.jy.application.old.custom_theme.data.ThemeIconSet;
import com.jy.iconchanger.ad.R;

import lib.common.util.AdConfig;
import lib.common.util.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the icons of one installed theme package, named by the "packageName" intent extra, as up
 * to two pager pages.
 */
public class GetCustomThemeIconActivity extends BaseIconActivity implements c.m.a.a.a_2<CustomThemeData>, ActionBar.TabListener {

    private ThemePagerAdapter adapter;
    private ViewPager viewPager;

    private String packageName;
    private Resources packageResources;

    /**
     * Sets the action bar title and icon from the theme package's label and icon. If the package
     * can't be found, both are left as they were.
     */
    private void applyAppInfo(ActionBar ab) {

        if (ab == null)   return;

        PackageManager pm = getPackageManager();

        try {

            ApplicationInfo info = pm.getPackageInfo(packageName, 0)
                    .applicationInfo;

            String title = info.loadLabel(pm).toString();
            Drawable icon = info.loadIcon(pm);

            ab.A(title);

            ab.w(icon);
        }
        catch (PackageManager.NameNotFoundException e) {
            ;
        }
    }

    /**
     * Builds the tabs from the adapter's pages. Tabs appear only when there are two or more pages.
     * Tab i is added in page order, so its index matches pager page i.
     */
    private void setupTabs() {
        ActionBar ab = L();
        if (ab == null)    return;
        ab.s();

        if (adapter.c() > 1) {

            ab.x(ActionBar.NAVIGATION_MODE_TABS);

            for (int i = 0 ; i < adapter.c() ; i++) {
                ActionBar.Tab tab = ab.m();
                tab.h(adapter.e(i));
                tab.g(this);
                ab.f(tab);
            }

        }
        else {
            ab.x(ActionBar.NAVIGATION_MODE_STANDARD);
        }
    }

    /**
     * Page order is fixed: theme icons come first, then default icons. Each page is added only
     * when it has content. For example, three selected ids and a non-empty icon set give two
     * pages, while no ids and an empty set give none.
     */
    private void showLoadedTheme(CustomThemeData data) {

        // adapter is assigned in onCreate only after B().c(...) has run, so it can still be null
        // here.
        if (adapter == null) return;

        List<Integer> selectedIds = data.getSelectedIds();
        ThemeIconSet iconConfig = data.getIconSet();

        if (selectedIds.size() > 0) {
            adapter.setSelectedIds(selectedIds);
            adapter.addFragmentClass(ThemeIconsFragment.class);
        }

        if (!ThemeIconSet.isEmpty(iconConfig)) {
            adapter.setThemeConfig(iconConfig);
            adapter.addFragmentClass(DefaultIconsFragment.class);
        }

        adapter.i();
    }

    @Override
    public void l(c.m.b.b_2<CustomThemeData> loader, CustomThemeData data) {

        // An empty result ends the activity instead of leaving an empty pager.
        if (CustomThemeData.isEmpty(data)) {
            Toast.makeText(this, "This theme is not available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        showLoadedTheme(data);

        // This must run after showLoadedTheme, because the tabs are built from the pages just
        // added.
        setupTabs();
    }

    @Override
    public void t(c.m.b.b_2<CustomThemeData> loader) {
    }

    @Override
    public void i(ActionBar.Tab tab, p ft) {
    }

    @Override
    public void o(ActionBar.Tab tab, p ft) {
        // This relies on setupTabs adding tabs in the same order as the pager pages.
        viewPager.setCurrentItem(tab.d());
    }

    @Override
    public void n(ActionBar.Tab tab, p ft) {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception while reading the package's resources or from B().c(...) ends the activity
        // before a layout is set.
        try {
            packageName = getIntent().getStringExtra("packageName");
            packageResources = getPackageManager()
                    .getResourcesForApplication(packageName);

            B().c(0, null, this);
        } catch (Exception e) {
            finish();
            return;
        }

        Analytics.log(tracker, "Go Theme : " + packageName);

        setContentView(R.layout.activity_custom_theme);

        applyAppInfo(L());

        // The adapter starts with no pages; they are added once theme data arrives in l().
        adapter = new ThemePagerAdapter(A(), packageResources);

        viewPager = (ViewPager) findViewById(R.id.custom_theme_pager);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void c(int position) {
                // The action bar can be null, and then page changes are not passed on.
                ActionBar ab = L();
                if (ab == null)    return;
                ab.y(position);
            }
        });

        LinearLayout layout_ad = (LinearLayout) findViewById(R.id.custom_theme_ad);
        AdBannerLoader.load(this, layout_ad, AdConfig.AdUnit.AdBannerCustomTheme);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // analytics
        Analytics.trackScreen("GetIconPackIcon");
    }

    // Loader //

    @Override
    public c.m.b.b_2<CustomThemeData> q(int id, Bundle args) {
        return new CustomThemeLoader(this, packageName, packageResources);
    }

    // Pager Adapter //

    private static class ThemePagerAdapter extends m {

        private final Resources resources;

        /**
         * Holds the page kinds in display order; a pager position indexes this list.
         */
        private List<Class> fragmentClasses = new ArrayList<>(2);
        private List<Integer> selectedIds;
        private ThemeIconSet themeConfig;

        public ThemePagerAdapter(i fm, Resources res) {
            super(fm);
            resources = res;
        }

        @Override
        public int c() {
            return fragmentClasses.size();
        }

        @Override
        public CharSequence e(int position) {
            Class _class = fragmentClasses.get(position);

            // A class other than the two known ones gets an empty title.
            String title = "";

            if (_class.equals(ThemeIconsFragment.class))
                title = "THEME ICONS";
            else if (_class.equals(DefaultIconsFragment.class))
                title = "DEFAULT ICONS";

            return title;
        }

        @Override
        public c.k.a.d_2 q(int position) {
            Class _class = fragmentClasses.get(position);

            // Stays null for any class other than the two that showLoadedTheme adds.
            c.k.a.d_2 fragment = null;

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
            // Stored by reference. It is set before the matching page is added, so q() sees it
            // when it creates the fragment.
            selectedIds = ids;
        }

        public void setThemeConfig(ThemeIconSet config) {
            themeConfig = config;
        }

    }
}
