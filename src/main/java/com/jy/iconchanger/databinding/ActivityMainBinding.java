/*
 * Wraps the activity_main view tree, whose root must be a FrameLayout, and exposes its
 * fragmentContainer child. inflate builds the tree without a parent and passes it to bind, which
 * looks up the child once and throws NullPointerException naming the id if it is absent.
 */
package com.jy.iconchanger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;

/** View binding of layout activity_main. */
public final class ActivityMainBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FragmentContainerView fragmentContainer;

    private ActivityMainBinding(FrameLayout rootView, FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's XML layout params are not resolved against any container.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View rootView) {
        FragmentContainerView fragmentContainer = rootView.findViewById(R.id.fragmentContainer);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: fragmentContainer");
        }
        // The cast throws ClassCastException if the root is not a FrameLayout.
        return new ActivityMainBinding((FrameLayout) rootView, fragmentContainer);
    }
}
