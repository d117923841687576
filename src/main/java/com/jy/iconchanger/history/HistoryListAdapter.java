/*
 * Renders each HistoryData as a row with its icon scaled to 48 dp, its "name (app)" label, its
 * date and a delete button. The list is the same object HistoryActivity fills, so removing an
 * entry here also changes that activity's data. Each delete removes the entry at the row's
 * position from the list and the matching row by _id from the "history" table, then refreshes the
 * view.
 */
package com.jy.iconchanger.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.util.R;

import java.util.ArrayList;

/**履歴リスト用アダプター
*/
public class HistoryListAdapter extends BaseAdapter {

	ArrayList<HistoryData> arSrc;
	Context context;
	/**
	 * Only set here and by buttonVisiblity; getView does not read it.
	 */
	boolean button_visible;
	int size;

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

	public HistoryListAdapter(Context context, ArrayList<HistoryData> theme) {
		arSrc = theme;
		this.context = context;
		button_visible = false;
		// 48 dp in pixels, e.g. density 1.5 gives 72.
		size = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public void buttonVisiblity(boolean visible) {
		button_visible = visible;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HistoryData res = arSrc.get(position);

		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are inflated once and then recycled through convertView.
			v = vi.inflate(R.layout.adapter_theme_list, null);
		}
		if (res != null) {
			ImageView img = (ImageView) v.findViewById(R.id.theme_list_image);
			img.setImageBitmap(arSrc.get(position).getIcon());
			// Every icon is drawn at exactly size by size, whatever its stored width.
			img.setImageBitmap(Bitmap.createScaledBitmap(arSrc.get(position).getIcon(), size,
					size, true));

			TextView name = (TextView) v.findViewById(R.id.theme_list_name);
			name.setText(arSrc.get(position).toString());

			TextView date = (TextView) v.findViewById(R.id.theme_list_dev);
			date.setText(arSrc.get(position).getDate());

			Button button = (Button) v.findViewById(R.id.theme_list_button);
			// The button is made visible for every row.
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guards against a click arriving after the list was emptied.
					if (arSrc == null || arSrc.size() == 0) {
						return;
					}

					// Removes by the position captured when the row was bound.
					arSrc.remove(position);
					HistoryDBHelper dbHelper;
					dbHelper = new HistoryDBHelper(context, 10);
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					// The database row is matched by its _id, not by list position.
					db.delete("history",
							"_id=" + res.getId(), null);
					dbHelper.close();
					notifyDataSetChanged();
				}
			});
		}
		return v;
	}
}
