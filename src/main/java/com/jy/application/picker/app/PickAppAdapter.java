/*
 * getView inflates the grid item layout only for views that are not recycled, and fills each one
 * with the AppData's icon and name, both resolved with the adapter's context.
 */
package com.jy.application.picker.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.application.data.AppData;
import com.jy.iconchanger.ad.R;

import java.util.ArrayList;

/**
 * The icon and name of each app, for the pickers' grids and lists. It shows the given list itself,
 * so a caller that refills it only notifies the adapter.
 */
public class PickAppAdapter extends ArrayAdapter<AppData> {

	public PickAppAdapter(Context context, ArrayList<AppData> apps) {
		// The resource is 0 because getView inflates its own layout and never uses ArrayAdapter's
		// default view.
		super(context, 0, apps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already has the layout, so only new views are inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_theme_list_grid, parent, false);
		}
		AppData app = getItem(position);
		((ImageView) convertView.findViewById(R.id.theme_list_image)).setImageDrawable(app.getIcon(getContext()));
		((TextView) convertView.findViewById(R.id.theme_list_name)).setText(app.getName(getContext()));
		return convertView;
	}
}
