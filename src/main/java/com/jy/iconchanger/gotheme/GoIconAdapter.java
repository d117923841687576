/*
 * Grid adapter that draws each drawable id from another package's resources as a bitmap scaled to
 * 48 dp square.
 */
package com.jy.iconchanger.gotheme;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jy.util.FileCmds;
import com.jy.util.R;

import java.util.ArrayList;

/**アイコン表示用アダプター
*/
class GoIconAdapter extends BaseAdapter {

	ArrayList<Integer> arSrc;
	Context context;
	int size;
	Resources resource;

	@Override
	public int getCount() {
		return arSrc.size();
	}

	@Override
	public Object getItem(int position) {
		return arSrc.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public GoIconAdapter(Context context, ArrayList<Integer> imgList, String packageName) {
		arSrc = imgList;
		this.context = context;
		// 48 dp in pixels, e.g. density 2.0 gives 96.
		size = (int) (48 * context.getResources().getDisplayMetrics().density);
		try {
			// On failure resource stays null, and getView's catch then leaves the image unset.
			resource = context.getPackageManager().getResourcesForApplication(packageName);
		} catch (Exception e) {
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Integer res = arSrc.get(position);

		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are inflated once and then recycled through convertView.
			v = vi.inflate(R.layout.adapter_go_theme_first, null);
		}
		if (res != null) {
			ImageView img = (ImageView) v.findViewById(R.id.theme_adapter_img);
			try {//themeを別のパッケージからとってくるから
				// If loading fails, a recycled view keeps the image it showed before.
				img.setImageBitmap(FileCmds.getBitmap(resource.getDrawable(arSrc.get(position)), size, size));
			} catch (Exception e) {
			}
		}
		return v;
	}
}
