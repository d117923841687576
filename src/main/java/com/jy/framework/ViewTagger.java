package com.jy.framework;

import android.view.View;

/**
 * Cache(Tag) child views to avoid repeated findViewById lookups.
 * simply put 'ViewTagger.findViewById(convertView, R.id.someID)'
 * instead of 'convertView.findViewById(R.id.someID)'
 */
public class ViewTagger {

	public static View findViewById(View v, int id) {
		if (v == null) {
			return null;
		}
		// id must be a resource id, since it is also the tag key. A found child is cached on the
		// parent, so later calls skip the lookup.
		View child = (View) v.getTag(id);
		if (child == null) {
			child = v.findViewById(id);
		}
		v.setTag(id, child);
		return child;
	}
}
