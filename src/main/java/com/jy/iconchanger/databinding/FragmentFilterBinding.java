/*
 * Resolves fragment_filter's toolbar, icon, list and action view through nested checks, each tried
 * only if the one before was found. id always holds the id being looked up, so when the nesting
 * falls through, the error names exactly the first missing view.
 */
package com.jy.iconchanger.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;

// Binding of res/layout/fragment_filter.xml: the views FilterFragment uses.
public final class FragmentFilterBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final ImageView icon;
    @NonNull public final RecyclerView recyclerView;
    /**
     * A plain View, so the layout may use any widget for this id.
     */
    @NonNull public final View buttonAction;

    private FragmentFilterBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
            @NonNull ImageView icon, @NonNull RecyclerView recyclerView, @NonNull View buttonAction) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.buttonAction = buttonAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFilterBinding bind(@NonNull View rootView) {
        // Updated before each lookup; if toolbar and icon exist but recyclerView does not, id is
        // R.id.recyclerView when the throw runs.
        int id = R.id.toolbar;
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar != null) {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = rootView.findViewById(id);
                if (recyclerView != null) {
                    id = R.id.buttonAction;
                    View buttonAction = rootView.findViewById(id);
                    if (buttonAction != null) {
                        // The only successful exit; every failed check falls through to the throw
                        // below.
                        return new FragmentFilterBinding((LinearLayout) rootView, toolbar, icon,
                                recyclerView, buttonAction);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
