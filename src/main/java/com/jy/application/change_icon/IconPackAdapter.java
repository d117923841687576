/*
 * Binds a list of AbsIconPackData to rows, each showing the pack activity's icon and label as
 * resolved through the adapter's context.
 */
package com.jy.application.change_icon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.application.change_icon.data.AbsIconPackData;
import com.jy.iconchanger.ad.R;

import java.util.List;

public class IconPackAdapter extends ArrayAdapter<AbsIconPackData> {

	public IconPackAdapter(Context context, List<AbsIconPackData> themeDatas) {
		// Resource id 0 is never used for inflation, because getView inflates its own layout.
		super(context, 0, themeDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is given; a reused row has both its icon and name
			// overwritten below, so nothing from an earlier position remains.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.adapter_change_icon_pack, parent, false);
		}

		ImageView appIconView = (ImageView) convertView
				.findViewById(R.id.change_icon_pack_image);
		appIconView.setImageDrawable(getItem(position).getIcon(getContext()));

		TextView appNameView = (TextView) convertView
				.findViewById(R.id.change_icon_pack_name);
		appNameView.setText(getItem(position).getName(getContext()));
		return convertView;
	}
}
