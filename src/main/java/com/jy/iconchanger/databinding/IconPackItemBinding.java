/*
 * Inflates or binds one icon_pack_item row with its developer text, icon and title. inflate always
 * inflates unattached, adds the row to parent itself when asked, and passes it to bind, which
 * checks developer, icon and title in that order and names the first missing one.
 */
package com.jy.iconchanger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;

/** View binding of layout/icon_pack_item. */
public final class IconPackItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView developer;
    public final ImageView icon;
    public final TextView title;

    private IconPackItemBinding(LinearLayout rootView, TextView developer, ImageView icon, TextView title) {
        this.rootView = rootView;
        this.developer = developer;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static IconPackItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the returned root as the row itself, not
        // parent, while parent still supplies layout params.
        View root = inflater.inflate(R.layout.icon_pack_item, parent, false);
        // With attachToParent true, parent must not be null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IconPackItemBinding bind(View rootView) {
        TextView developer = rootView.findViewById(R.id.developer);
        ImageView icon = rootView.findViewById(R.id.icon);
        TextView title = rootView.findViewById(R.id.title);
        String missing = developer == null ? "developer" : icon == null ? "icon" : title == null ? "title" : null;
        if (missing != null) {
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        return new IconPackItemBinding((LinearLayout) rootView, developer, icon, title);
    }
}
