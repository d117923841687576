/*
 * Binds the create screen's banner AdView and ProgressBar from a given tree, checking them one at
 * a time and reporting the first missing one by its full resource name. The root is kept as a
 * plain View, so any layout class is accepted.
 */
package com.jy.iconchanger.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;
import com.norvetec.ic.views.AdView;

/** View binding of layout fragment_create (the create screen: banner and wait bar). */
public final class FragmentCreateBinding implements ViewBinding {
    /**
     * Typed as View, so the root needs no cast.
     */
    private final View rootView;
    public final AdView adView;
    public final ProgressBar progressBar;

    private FragmentCreateBinding(View rootView, AdView adView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.adView = adView;
        this.progressBar = progressBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentCreateBinding bind(View rootView) {
        // adView is checked before progressBar is looked up at all.
        AdView adView = rootView.findViewById(R.id.adView);
        if (adView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.adView));
        }
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progressBar));
        }
        return new FragmentCreateBinding(rootView, adView, progressBar);
    }
}
