/*
 * Holds fragment_get_icon_pack_icon's progress bar, list and toolbar, all looked up before any
 * check is made. The first null in the order progressBar, recyclerView, toolbar is reported by its
 * short field name, not its resource name, and the root must be a LinearLayout.
 */
package com.jy.iconchanger.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;

/** View binding of layout/fragment_get_icon_pack_icon. */
public final class FragmentGetIconPackIconBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The layout must use ContentLoadingProgressBar or a subclass here, or the assignment in bind
     * fails with ClassCastException.
     */
    public final ContentLoadingProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    private FragmentGetIconPackIconBinding(LinearLayout rootView, ContentLoadingProgressBar progressBar,
            RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentGetIconPackIconBinding bind(View rootView) {
        ContentLoadingProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The chained conditional picks the earliest missing name: only toolbar absent gives
        // toolbar, while progressBar and toolbar both absent gives progressBar.
        String missing = progressBar == null ? "progressBar" : recyclerView == null ? "recyclerView"
                : toolbar == null ? "toolbar" : null;
        if (missing != null) {
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        return new FragmentGetIconPackIconBinding((LinearLayout) rootView, progressBar, recyclerView, toolbar);
    }
}
