/*
 * Inflates or binds one installed_icon_pack_item row with an icon and a label under a LinearLayout
 * root. bind checks icon, then label, keeping id on the one being looked up, so the throw it falls
 * through to reports the first missing view by full resource name.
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

/** View binding of layout installed_icon_pack_item (a row of the installed icon packs). */
public final class InstalledIconPackItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView icon;
    public final TextView label;

    private InstalledIconPackItemBinding(LinearLayout rootView, ImageView icon, TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static InstalledIconPackItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.installed_icon_pack_item, parent, false);
        // With attachToParent true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InstalledIconPackItemBinding bind(View rootView) {
        // For example, if icon is found but label is absent, id is R.id.label when the throw runs.
        int id = R.id.icon;
        ImageView icon = rootView.findViewById(id);
        if (icon != null) {
            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label != null) {
                return new InstalledIconPackItemBinding((LinearLayout) rootView, icon, label);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
