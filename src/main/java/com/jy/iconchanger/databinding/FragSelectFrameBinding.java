/*
 * Checks that a frag_select_frame tree holds its tab bar, toolbar and pager, then keeps them and
 * the LinearLayout root as fields. Only bind is offered, so the caller inflates the layout itself.
 */
package com.jy.iconchanger.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jy.iconchanger.R;

/** View binding of layout/frag_select_frame. */
public final class FragSelectFrameBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final ViewPager2 viewPager;

    private FragSelectFrameBinding(LinearLayout rootView, TabLayout tabLayout, Toolbar toolbar, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragSelectFrameBinding bind(View rootView) {
        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ViewPager2 viewPager = rootView.findViewById(R.id.viewPager);
        // Names the first missing view in the order tabLayout, toolbar, viewPager; for example,
        // with both toolbar and viewPager absent, the message names toolbar.
        String missing = tabLayout == null ? "tabLayout" : toolbar == null ? "toolbar" : viewPager == null ? "viewPager" : null;
        if (missing != null) {
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        // The root must be a LinearLayout or this cast fails.
        return new FragSelectFrameBinding((LinearLayout) rootView, tabLayout, toolbar, viewPager);
    }
}
