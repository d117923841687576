/*
 * An immutable message holding a fragment, a list of views each paired with a string name, and an
 * optional back-stack name.
 */
package com.jy.application.event;

import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A page to show in the main screen's container, posted on the bus: the fragment, the views it
 * shares with the page before, and whether back returns to that page.
 */
public class FragmentEvent {
    private final Fragment fragment;
    /**
     * Stored as passed, not copied, so later changes to the caller's list show through
     * getSharedElements.
     */
    private final List<Pair<View, String>> sharedElements;
    private final String backStackName;

    public FragmentEvent(Fragment fragment, List<Pair<View, String>> sharedElements, String backStackName) {
        this.fragment = fragment;
        this.sharedElements = sharedElements;
        this.backStackName = backStackName;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Iterable<Pair<View, String>> getSharedElements() {
        return sharedElements;
    }

    /**
     * A null name means no back stack; any non-null name turns it on.
     */
    public boolean isAddToBackStack() {
        return backStackName != null;
    }

    public String getBackStackName() {
        return backStackName;
    }
}
