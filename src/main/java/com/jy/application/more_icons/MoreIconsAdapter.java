/*
 * Binds each icon pack entry to a list row showing its name, its developer and a preview image
 * loaded from the entry's url.
 */
package com.jy.application.more_icons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.framework.ViewTagger;
import com.jy.iconchanger.ad.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreIconsAdapter extends ArrayAdapter<MoreIconData> {
	public MoreIconsAdapter(Context context, List<MoreIconData> objects) {
		// The layout resource is 0 because getView inflates its own row layout and never uses the
		// base class one.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MoreIconData item = getItem(position);
		View view = convertView;
		// A recycled row is reused as-is. Every field below is set on each call, so no old content
		// is left behind.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.adapter_more_icon, parent, false);
		}

		ImageView image = (ImageView) ViewTagger.findViewById(view, R.id.more_icon_image);
		// The bundled icon shows while the remote image loads, and stays if the load fails.
		Picasso.with(getContext()).load(item.url).placeholder(R.drawable.icon).into(image);
		TextView title = (TextView) ViewTagger.findViewById(view, R.id.more_icon_name);
		title.setText(item.name);
		TextView developer = (TextView) ViewTagger.findViewById(view, R.id.more_icon_developer);
		developer.setText(item.dev);

		return view;
	}
}
