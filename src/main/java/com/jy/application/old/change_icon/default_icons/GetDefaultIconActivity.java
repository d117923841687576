/*
 * Shows a grid of default icons filled by a loader and returns the tapped icon's bitmap to the
 * caller. onCreate builds the grid and adapter and starts loader 0. onCreateLoader supplies the
 * loader from DefaultIcon, onLoadFinished passes its list to the adapter, and onLoaderReset hands
 * the adapter null. A tap loads that item's bitmap, puts it in the launching intent under "icon",
 * returns RESULT_OK and finishes.
 */
package com.jy.application.old.change_icon.default_icons;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jy.application.lib.base.BaseIconActivity;
import com.jy.application.lib.model.DefaultIcon;
import com.jy.framework.ViewTagger;
import com.jy.iconchanger.ad.R;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import shared.common.widget.BaseListAdapter;

import java.util.List;

public class GetDefaultIconActivity extends BaseIconActivity implements LoaderManager.LoaderCallbacks<List<DefaultIcon>> {

    private DefaultIconAdapter adapter;

    // ================= GridView.OnItemClickListener ======================

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bitmap is loaded again from the item instead of taken from the grid cell's
            // ImageView.
            Bitmap icon = adapter.getItem(position).loadBitmap(view.getContext());
            // The launching intent is reused as the result, so its original extras go back to the
            // caller along with "icon".
            Intent data = getIntent();
            data.putExtra("icon", icon);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    // ==================== LoaderCallbacks ===========================

    @Override
    public void onLoadFinished(Loader<List<DefaultIcon>> loader, List<DefaultIcon> list) {
        adapter.setItems(list);
    }

    // ================= Activity ==============================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_default_icon);
        GridView grid = (GridView) findViewById(R.id.get_default_icon_gridview);
        grid.setOnItemClickListener(mOnItemClickListener);
        // The adapter field is assigned before initLoader, because the loader callbacks and the
        // click listener dereference it.
        grid.setAdapter(adapter = new DefaultIconAdapter(this));

        // Loader id 0 is the only loader here; onCreateLoader creates it, and onLoadFinished and
        // onLoaderReset receive its results.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public Loader<List<DefaultIcon>> onCreateLoader(int id, Bundle args) {
        return DefaultIcon.createLoader(this);
    }

    @Override
    public void onLoaderReset(Loader<List<DefaultIcon>> loader) {
        // Hands null to the adapter once the loader's data is no longer valid.
        adapter.setItems(null);
    }

    // =============== Adapter ==================

    private static class DefaultIconAdapter extends BaseListAdapter<DefaultIcon> {

        public DefaultIconAdapter(Context context) {
            super(context);
        }

        @Override
        protected View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_default_icon, parent, false);
        }

        /**
         * Each bind calls loadBitmap again for the item, with no caching in this adapter.
         */
        @Override
        protected void bindView(View view, int position, DefaultIcon item) {
            ((ImageView) ViewTagger.findViewById(view, R.id.default_icon_image))
                    .setImageBitmap(getItem(position).loadBitmap(getContext()));
        }
    }
}
