/*
 * Binds fragment_select_app's progress bar and list under a FrameLayout root. Both are looked up,
 * and the first missing one, progressBar before recyclerView, is named in a NullPointerException.
 */
package com.jy.iconchanger.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;

/** View binding of layout/fragment_select_app. */
public final class FragmentSelectAppBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    private FragmentSelectAppBinding(FrameLayout rootView, ProgressBar progressBar, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentSelectAppBinding bind(View rootView) {
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // Null only when both views were found.
        String missing = progressBar == null ? "progressBar" : recyclerView == null ? "recyclerView" : null;
        if (missing != null) {
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        // A root that is not a FrameLayout fails this cast.
        return new FragmentSelectAppBinding((FrameLayout) rootView, progressBar, recyclerView);
    }
}
