/*
 * Passes a new ArrayList holding the same items, typed as MoreIconData, to MoreIconsAdapter, which
 * does all the rest.
 */
package com.jy.application.old.more_icons;

import android.content.Context;

import com.jy.application.more_icons.MoreIconData;
import com.jy.application.more_icons.MoreIconsAdapter;

import java.util.ArrayList;

/**
 * The icon packs' previews, names and developers, as the ActionBarSherlock version shows them.
 */
public class MoreIconAdapter extends MoreIconsAdapter {

    public MoreIconAdapter(Context context, ArrayList<MoreIconItem> items) {
        super(context, new ArrayList<MoreIconData>(items));
    }
}
