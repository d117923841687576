/*
 * newInstance stores the theme's Resources and drawable ids on the fragment. onCreateView calls
 * loadIcons once and fills a grid adapter with the bitmaps, and a tap ends the host activity.
 * Subclasses change only loadIcons, so the grid and the result path stay shared.
 */
package com.jy.application.old.custom_theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jy.framework.image.Convert;
import com.jy.iconchanger.ad.R;

import shared.common.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a theme's icons; a tap hands the icon back ("icon") as the screen's result.
 */
public class ThemeIconsFragment extends Fragment {
    /**
     * Package-private so DefaultIconsFragment can set it. The page's ids refer to these Resources,
     * not to the app's own.
     */
    Resources resources;
    private List<Integer> ids;

    public static Fragment newInstance(Resources resources, List<Integer> ids) {
        ThemeIconsFragment fragment = new ThemeIconsFragment();
        fragment.resources = resources;
        fragment.ids = ids;
        return fragment;
    }

    /** The icons of this page. */
    List<Bitmap> loadIcons(Context context) {
        List<Bitmap> icons = new ArrayList<>();
        for (int id : ids) {
            // Each drawable becomes a bitmap on the calling thread; an id missing from these
            // Resources makes getDrawable throw.
            icons.add(Convert.getBitmap(resources.getDrawable(id, null)));
        }
        return icons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.activity_get_default_icon, container, false);
        // Loaded once per view creation. The same list goes to the adapter and is read by the
        // click listener, so a tapped position always indexes the bitmap shown.
        List<Bitmap> icons = loadIcons(requireContext());
        BaseListAdapter<Bitmap> adapter = new BaseListAdapter<Bitmap>(requireContext()) {
            @Override
            protected View newView(LayoutInflater inflater, int position, ViewGroup parent) {
                return inflater.inflate(R.layout.adapter_default_icon, parent, false);
            }

            @Override
            protected void bindView(View view, int position, Bitmap item) {
                ((ImageView) view.findViewById(R.id.default_icon_image)).setImageBitmap(item);
            }
        };
        adapter.setItems(icons);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Activity activity = requireActivity();
            // The bitmap is put into the activity's own starting intent, which is returned as the
            // result, so any extras that intent already had go back too.
            activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("icon", icons.get(position)));
            activity.finish();
        });
        return grid;
    }
}
