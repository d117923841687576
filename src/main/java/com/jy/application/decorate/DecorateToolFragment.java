/*
 * Shows a panel of controls that edit a shared icon style: a size slider, a corner-edge slider, a
 * border colour picker and a border thickness slider, each with a reset button. Every control
 * writes its value into the static fields of Decorate, calls Decorate.setChangedIcon() to rebuild
 * the picture, then shows Decorate.icon in the preview ImageView that lives in the hosting
 * activity. Values are read back from Decorate when the view is created, so the sliders start
 * where the last edit left them.
 */
package com.jy.application.decorate;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jy.iconchanger.ad.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DecorateToolFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private SeekBar iconSize_seek;
	private ImageView iconSize_back;
	private SeekBar iconEdge_seek;
	private ImageView iconEdge_back;
	private View borderColor_color;
	private Button borderColor_button;
	private ImageView borderColor_back;
	private SeekBar borderThick_seek;
	private ImageView borderThick_back;
	private ImageView imageIcon;

	public DecorateToolFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_decorate_tool, container, false);

		init(rootView);

		return rootView;
	}

	/**
	 * Each slider gets its progress set before its listener is attached. That way no
	 * onProgressChanged fires here, which matters because imageIcon is still null until the last
	 * line.
	 */
	void init(View view) {
		iconSize_seek = (SeekBar) view.findViewById(R.id.decorate_tool_iconsize_seek);
		iconSize_back = (ImageView) view.findViewById(R.id.decorate_tool_iconsize_back);
		iconSize_seek.setProgress(Decorate.iconSize);
		iconSize_seek.setMax(100);
		iconSize_seek.setOnSeekBarChangeListener(this);
		iconSize_back.setOnClickListener(this);

		iconEdge_seek = (SeekBar) view.findViewById(R.id.decorate_tool_iconedge_seek);
		iconEdge_back = (ImageView) view.findViewById(R.id.decorate_tool_iconedge_back);
		iconEdge_seek.setProgress(Decorate.iconEdge);
		iconEdge_seek.setMax(100);
		iconEdge_seek.setOnSeekBarChangeListener(this);
		iconEdge_back.setOnClickListener(this);

		borderColor_color = view.findViewById(R.id.decorate_tool_border_color_color);
		borderColor_button = (Button) view.findViewById(R.id.decorate_tool_border_color_change);
		borderColor_back = (ImageView) view.findViewById(R.id.decorate_tool_border_color_back);
		borderColor_button.setOnClickListener(this);
		borderColor_back.setOnClickListener(this);

		borderThick_seek = (SeekBar) view.findViewById(R.id.decorate_tool_border_thick_seek);
		borderThick_back = (ImageView) view.findViewById(R.id.decorate_tool_border_thick_back);
		borderThick_seek.setProgress(Decorate.borderThick);
		borderThick_seek.setMax(100);
		borderThick_seek.setOnSeekBarChangeListener(this);
		borderThick_back.setOnClickListener(this);
		
		// the preview icon lives in the hosting activity's layout
		imageIcon = (ImageView) getActivity().findViewById(R.id.decorate_icon);
	}

	/**
	 * This also fires for programmatic setProgress calls, not only for user drags. Any seek bar
	 * whose id is not matched still triggers a redraw, with the values unchanged.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.decorate_tool_iconsize_seek: {
			Decorate.iconSize = progress;
			break;
		}
		case R.id.decorate_tool_iconedge_seek: {
			Decorate.iconEdge = progress;
			break;
		}
		case R.id.decorate_tool_border_thick_seek: {
			Decorate.borderThick = progress;
			break;
		}
		}
		Decorate.setChangedIcon();
		imageIcon.setImageBitmap(Decorate.icon);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Each reset button puts one value back to its default: size 100, edge 0, border colour black,
	 * thickness 0. The matching widget is updated and the icon is redrawn.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.decorate_tool_iconsize_back: {
			Decorate.iconSize = 100;
			// setProgress fires onProgressChanged only when the value differs, and that callback
			// already redraws. The explicit redraw below covers the case where the slider already
			// sat at the default.
			iconSize_seek.setProgress(Decorate.iconSize);
			Decorate.setChangedIcon();
			imageIcon.setImageBitmap(Decorate.icon);
			break;
		}
		case R.id.decorate_tool_iconedge_back: {
			Decorate.iconEdge = 0;
			iconEdge_seek.setProgress(Decorate.iconEdge);
			Decorate.setChangedIcon();
			imageIcon.setImageBitmap(Decorate.icon);
			break;
		}
		case R.id.decorate_tool_border_color_back: {
			Decorate.borderColor = getResources().getColor(android.R.color.black);
			borderColor_color.setBackgroundColor(Decorate.borderColor);
			Decorate.setChangedIcon();
			imageIcon.setImageBitmap(Decorate.icon);
			break;
		}
		case R.id.decorate_tool_border_thick_back: {
			Decorate.borderThick = 0;
			borderThick_seek.setProgress(Decorate.borderThick);
			Decorate.setChangedIcon();
			imageIcon.setImageBitmap(Decorate.icon);
			break;
		}
		case R.id.decorate_tool_border_color_change: {
			// The picker opens on the current border colour. Cancelling leaves Decorate untouched,
			// and OK applies the chosen colour through the same path as the reset button.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), Decorate.borderColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					Decorate.borderColor = color;
					borderColor_color.setBackgroundColor(Decorate.borderColor);
					Decorate.setChangedIcon();
					imageIcon.setImageBitmap(Decorate.icon);
				}
				
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
				}
			});
			dialog.show();
			break;
		}
		}
	}
}
