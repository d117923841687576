/*
 * Shows preview tiles of the icon under each filter and lets the user pick one, writing the choice
 * into the static state on `Decorate` and redrawing the shared icon view. `init` must run after
 * the activity's layout exists, because it looks views up through the activity. It builds three
 * tiles at once and seven more through `ViewTask`, which renders each in the background via a
 * reflective call into `AndroidImage`. The custom tile opens a dialog with an image picker and a
 * spinner of `PorterDuff` modes. The picker leads to a crop step through `onActivityResult`, and
 * the cropped bitmap becomes `Decorate.filterIcon`.
 */
package com.jy.application.decorate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.application.Const;
import com.jy.application.crop.CropActivity;
import com.jy.framework.BitmapUtils;
import com.jy.framework.image.Photoshop;
import com.jy.iconchanger.ad.R;
import com.obmebex.imaging.cuttingroom.core.AndroidImage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DecorateFilterFragment extends Fragment implements AdapterView.OnItemClickListener{
	private final static int REQ_GALLERY = 0;
	private final static int REQ_CROP = 1;
	
	/**
	 * Local filter ids stored as tile view tags; `onItemClick` maps each one to the matching
	 * `Decorate` constant, so these values only need to be distinct within this class.
	 */
	private final static int FILTER_NONE = 0;
	private final static int FILTER_GRAYSCALE = 1;
	private final static int FILTER_SEPIA = 2;
	private final static int FILTER_REVERSE = 3;
	private final static int FILTER_BIGBRO = 4;
	private final static int FILTER_EDGE = 5;
	private final static int FILTER_MONITOR = 6;
	private final static int FILTER_NEON = 7;
	private final static int FILTER_PIXELATE = 8;
	private final static int FILTER_CUSTOM = 9;

	/**
	 * Set in `onAttach`; `init`, the dialog and the intents all need it to be non-null, so nothing
	 * here may run before attachment.
	 */
	private Activity context;
	
	private GridView gridView;
	private SampleAdapter gridAdapter;
	private ArrayList<View> sampleViews;
	private LayoutInflater inflater;
	private ImageView imageIcon;

	private View custom_view;
	private AlertDialog dialog_custom;
	private ArrayAdapter<CharSequence> custom_adapter;
	private Button custom_image_change;
	private Spinner custom_spinner;
	private ImageView custom_image;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_decorate_filter, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	
	/**
	 * The three tiles built here are added at the end of this method. `onPostExecute` runs on the
	 * UI thread only after this method returns, so the grid always starts with none, custom,
	 * sepia. The seven `ViewTask` tiles follow in whatever order their tasks finish.
	 */
	void init(){
		sampleViews = new ArrayList<View>();
		
		gridView = (GridView)context.findViewById(R.id.decorate_filter_gridview);
		gridAdapter = new SampleAdapter(context, android.R.layout.simple_list_item_1, sampleViews);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		
		imageIcon = (ImageView)context.findViewById(R.id.decorate_icon);
		
		// Lazily fetched and kept in a field, because `ViewTask` and `initCustomView` also inflate
		// through it; this is not the `onCreateView` parameter.
		if(inflater == null){
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		View none;
		View sepia;
		View custom;
		ImageView image;
		TextView title;
		
		none = inflater.inflate(R.layout.view_decorate_filter_sample, null);
		none.setTag(FILTER_NONE);
		image = (ImageView)none.findViewById(R.id.decorate_filter_sample_image);
		title = (TextView)none.findViewById(R.id.decorate_filter_sample_title);
		image.setImageBitmap(Decorate.ori_icon);
		title.setText(R.string.decoration_none);
		
		// Each call passes exactly three values: the tag, the name of a static one-`Bitmap` method
		// on `AndroidImage`, and the tile title. For example, `getInvertFilteredImage` gets the
		// reverse tile.
		new ViewTask().execute(FILTER_GRAYSCALE, "getBlackWhiteFilteredImage", getString(R.string.decoration_grayscale));
		new ViewTask().execute(FILTER_REVERSE, "getInvertFilteredImage", getString(R.string.decoration_reverse));
		new ViewTask().execute(FILTER_BIGBRO, "getBigBrotherFilteredImage", getString(R.string.decoration_bigbro));
		new ViewTask().execute(FILTER_MONITOR, "getMonitorFilteredImage", getString(R.string.decoration_monitor));
		new ViewTask().execute(FILTER_NEON, "getNeonFilteredImage", getString(R.string.decoration_neon));
		new ViewTask().execute(FILTER_EDGE, "getEdgeFilteredImage", getString(R.string.decoration_edge));
		new ViewTask().execute(FILTER_PIXELATE, "getPixelateFilteredImage", getString(R.string.decoration_pixelate));
		
		sepia = inflater.inflate(R.layout.view_decorate_filter_sample, null);
		sepia.setTag(FILTER_SEPIA);
		image = (ImageView)sepia.findViewById(R.id.decorate_filter_sample_image);
		title = (TextView)sepia.findViewById(R.id.decorate_filter_sample_title);
		// Sepia is rendered synchronously on the UI thread through `Photoshop` rather than through
		// the reflective path.
		image.setImageBitmap(Photoshop.getSepiaBitmap(Decorate.ori_icon));
		title.setText(R.string.decoration_sepia);
		
		custom = inflater.inflate(R.layout.view_decorate_filter_sample, null);
		custom.setTag(FILTER_CUSTOM);
		image = (ImageView)custom.findViewById(R.id.decorate_filter_sample_image);
		title = (TextView)custom.findViewById(R.id.decorate_filter_sample_title);
		// The custom tile previews the unfiltered original; its real settings come from the
		// dialog.
		image.setImageBitmap(Decorate.ori_icon);
		title.setText(R.string.decoration_custom);
		
		sampleViews.add(none);
		sampleViews.add(custom);
		sampleViews.add(sepia);
	}

	/**
	 * Each item is already a finished view, so `getView` returns it as is and ignores
	 * `convertView`. The layout id given to the superclass is therefore never used for rendering,
	 * and the `textViewResourceId` argument is ignored.
	 */
	class SampleAdapter extends ArrayAdapter<View>{
		public SampleAdapter(Context context, int textViewResourceId, List<View> objects) {
			super(context, R.layout.view_decorate_filter_sample, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItem(position);
		}
	}
	
	/**
	 * With other than three params it returns a blank tile with no tag, image or title.
	 */
	class ViewTask extends AsyncTask<Object, Void, View>{
		@Override
		protected View doInBackground(Object... params) {
			View v = inflater.inflate(R.layout.view_decorate_filter_sample, null);
			if(params.length != 3){
				return v;
			}
			v.setTag(params[0]);
			ImageView image;
			TextView title;
			image = (ImageView)v.findViewById(R.id.decorate_filter_sample_image);
			title = (TextView)v.findViewById(R.id.decorate_filter_sample_title);
			
			// Null when the reflective lookup or call fails, which leaves the tile image empty.
			Bitmap img = invoke((String)params[1]);
			
			image.setImageBitmap(img);
			title.setText((String)params[2]);

			return v;
		}
		
		@Override
		protected void onPostExecute(View result) {
			// Runs on the UI thread; adding through the adapter appends the tile and refreshes the
			// grid.
			gridAdapter.add(result);
		}
	}
	
	/**
	 * Finds a method declared directly on `AndroidImage` taking one `Bitmap`, and calls it with a
	 * null receiver (so it must be static) on `Decorate.ori_icon`. On any of the four caught
	 * reflection errors it prints the trace and returns null.
	 */
	Bitmap invoke(String name){
		try {
			Class<?>[] paramTypes = { Bitmap.class };
			Method method = AndroidImage.class.getDeclaredMethod(name, paramTypes);
			Object[] params = { Decorate.ori_icon };
			return (Bitmap)method.invoke(null, params);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The tag is unboxed to an `Integer`, so each tile must carry one of the ids above.
		switch((Integer)v.getTag()){
		case FILTER_NONE: Decorate.iconFilter = Decorate.FILTER_NONE; break;
		case FILTER_GRAYSCALE: Decorate.iconFilter = Decorate.FILTER_GRAYSCALE; break;
		case FILTER_SEPIA: Decorate.iconFilter = Decorate.FILTER_SEPIA; break;
		case FILTER_REVERSE: Decorate.iconFilter = Decorate.FILTER_REVERSE; break;
		case FILTER_BIGBRO: Decorate.iconFilter = Decorate.FILTER_BIGBRO; break;
		case FILTER_EDGE: Decorate.iconFilter = Decorate.FILTER_EDGE; break;
		case FILTER_MONITOR: Decorate.iconFilter = Decorate.FILTER_MONITOR; break;
		case FILTER_NEON: Decorate.iconFilter = Decorate.FILTER_NEON; break;
		case FILTER_PIXELATE: Decorate.iconFilter = Decorate.FILTER_PIXELATE; break;
		// The view and dialog are built on the first tap and reused afterwards. Only OK sets
		// `FILTER_CUSTOM` and re-renders; cancel leaves the previous filter in place.
		case FILTER_CUSTOM: 
			if(custom_view == null) initCustomView();
			if(dialog_custom == null){
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(custom_view);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Decorate.iconFilter = Decorate.FILTER_CUSTOM;
						Decorate.setChangedIcon();
						imageIcon.setImageBitmap(Decorate.icon);
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				dialog_custom = builder.create();
			}
			dialog_custom.show();
			break;
		}
		// Runs for every tap. `show()` does not block, so for the custom tile this re-renders with
		// the filter that was already set.
		Decorate.setChangedIcon();
		imageIcon.setImageBitmap(Decorate.icon);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		// First step of the custom flow: the picked image is sent to `CropActivity`, whose result
		// returns here as `REQ_CROP`.
		case REQ_GALLERY: 
			if(resultCode == Activity.RESULT_OK){
				if(data == null){
					Toast.makeText(context, "Error 010", Toast.LENGTH_LONG).show();
					break;
				}
				Uri uri = data.getData();
				Intent i = new Intent(context, CropActivity.class);
				i.setDataAndType(uri, "image/*");
				i.putExtra("crop", "true");
				// Crop output and aspect both copy the original icon size. For example, a 96x96
				// icon asks for a 96x96 crop with a 96:96, i.e. 1:1, aspect.
				int width = Decorate.ori_icon.getWidth();
				int height = Decorate.ori_icon.getHeight();
				i.putExtra("outputX", width);
				i.putExtra("outputY", height);
				i.putExtra("aspectX", width);
				i.putExtra("aspectY", height);
				i.putExtra("scale", true);
				i.putExtra("return-data", true);
				startActivityForResult(i, REQ_CROP);
			}
			break;

		case REQ_CROP:
			if(resultCode == Activity.RESULT_OK){
				if(data == null){
					Toast.makeText(context, "Error 011", Toast.LENGTH_LONG).show();
					break;
				}
				// Only the presence of the `"data"` extra is checked. The bitmap itself is read
				// from the icon file path plus `".icon"`, the same file the activity loaded the
				// original from.
				if(data.hasExtra("data")){
					Decorate.filterIcon = BitmapUtils.getBitmap(Const.getIconFilePath(context) + ".icon");
					// `custom_image` is already bound here, because the picker that leads to this
					// result lives in the custom view created by `initCustomView`.
					custom_image.setImageBitmap(Decorate.filterIcon);
				}
			}
			break;
		}
	}
	/**
	 * Inflates the custom layout on every call; its only caller calls it when `custom_view` is
	 * null. The button, spinner and preview are each wired only if not yet set.
	 */
	void initCustomView(){
		if(inflater == null){
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		custom_view = inflater.inflate(R.layout.view_decorate_filter_custom, null);
		if(custom_image_change == null){
			custom_image_change = (Button)custom_view.findViewById(R.id.decorate_filter_custom_image_change);
			custom_image_change.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent pickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
					pickerIntent.setType("image/*");
					pickerIntent.putExtra("return-data", true);
					// Any exception from launching the picker is swallowed, so the dialog stays
					// open with nothing picked.
					try {
						startActivityForResult(pickerIntent, REQ_GALLERY);
					} catch (Exception e) {
					}
					// Re-renders as soon as the picker is launched; the picked image arrives later
					// through `onActivityResult`.
					Decorate.setChangedIcon();
					imageIcon.setImageBitmap(Decorate.icon);
				}
			});
		}
		if(custom_spinner == null || custom_adapter == null){
			initCustomSpinner();
		}
		if(custom_image == null){
			custom_image = (ImageView)custom_view.findViewById(R.id.decorate_filter_custom_image);
			custom_image.setImageBitmap(Decorate.filterIcon);
		}
	}
	/**
	 * Spinner entries are `PorterDuff.Mode` names in enum order, so a spinner position indexes the
	 * same `values()` array directly.
	 */
	void initCustomSpinner(){
		if(custom_spinner == null){
			custom_spinner = (Spinner)custom_view.findViewById(R.id.decorate_filter_custom_mode_spinner);
		}
		if(custom_adapter == null){
			PorterDuff.Mode[] modes = PorterDuff.Mode.values();
			ArrayList<CharSequence> filter_mode = new ArrayList<CharSequence>(modes.length);
			for(PorterDuff.Mode m : modes){
				filter_mode.add(m.name());
			}
			custom_adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_dropdown_item, filter_mode);
			custom_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterview, View view, int position, long id) {
					if(position <= PorterDuff.Mode.values().length){
						// Position n selects the nth mode and stores it for the custom filter.
						Decorate.filterMode = PorterDuff.Mode.values()[position];
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		}
		// Re-attached on each call, so a new spinner found while the adapter already exists still
		// gets the list.
		custom_spinner.setAdapter(custom_adapter);
	}
}
