package com.jy.application.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jy.framework.image.Convert;
import com.jy.iconchanger.ad.R;

import java.util.ArrayList;

/**
 * GO LAUNCHER의 아이콘 패키지를 설치하고 아이콘 미리보기를 할 때 사용.
 * 
 * 패키지명을 받아서 리소스를 불러옴.
 *
 */
public class GoIconAdapter extends BaseAdapter {
	
	
	/** 아이콘의 리소스 배열 */
	private ArrayList<Integer> arSrc;
	private Context context;
	private Resources r;
	/** 아이콘 이미지로 사용 될 resourceX( 가로, 세로 아이콘 사이즈 )
	 * 
	 */
	int resourceX;
	
	public GoIconAdapter(Context context, ArrayList<Integer> arSrc, String pkgName) {
		this.arSrc = arSrc;
		this.context = context;
		
		// 48dp converted to pixels for this screen and used for both sides of the icon; at density
		// 2.0 this is 96 px.
		resourceX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
		
		// If the package cannot be loaded, r stays null and every drawable lookup in getView
		// throws inside its try, so no icon is set.
		try {
			r = context.getPackageManager().getResourcesForApplication(pkgName);
		}catch(Exception e){
			
		}
	}
	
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Integer src = arSrc.get(position);
		
		if(v == null){
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.adapter_go_theme, null);
		}
		
		// A reused row keeps its previous image when src is null; a failed lookup clears it.
		if(src != null){
			ImageView v_icon = (ImageView) v.findViewById(R.id.adapter_go_theme_image);
			try{
				v_icon.setImageBitmap(Convert.getBitmap(r.getDrawable(arSrc.get(position)), resourceX, resourceX));
			}catch(Exception e){ v_icon.setImageDrawable(null); }
		}
		
		return v;
	}
	

}
