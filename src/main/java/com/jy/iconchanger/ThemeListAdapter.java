/*
 * Turns a list of ThemeInfo into rows inflated from a chosen layout, putting the icon in
 * theme_list_image and the label in theme_list_name. The two-argument constructor uses
 * adapter_theme_list, and any other layout passed in must contain both view ids.
 */
package com.jy.iconchanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.util.R;

import java.util.ArrayList;

/**
 * The icon and label of each app, in a list row (adapter_theme_list) or a grid cell.
 */
public class ThemeListAdapter extends ArrayAdapter<ThemeInfo> {
	private final int layout;

	public ThemeListAdapter(Context context, ArrayList<ThemeInfo> apps) {
		this(context, apps, R.layout.adapter_theme_list);
	}

	public ThemeListAdapter(Context context, ArrayList<ThemeInfo> apps, int layout) {
		// Resource 0 is passed because getView inflates the layout itself instead of letting
		// ArrayAdapter use a text view resource.
		super(context, 0, apps);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation, but their child views are found again on every call
		// because no holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		ThemeInfo app = getItem(position);
		((ImageView) convertView.findViewById(R.id.theme_list_image)).setImageDrawable(app.getIcon());
		((TextView) convertView.findViewById(R.id.theme_list_name)).setText(app.getName());
		return convertView;
	}
}
