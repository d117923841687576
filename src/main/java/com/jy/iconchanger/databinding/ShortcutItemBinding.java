/*
 * Inflates or binds one shortcut_item row, an ImageView icon and a TextView label inside a
 * LinearLayout root. Both lookups happen in bind; if either view is missing, the
 * NullPointerException names icon first, otherwise label.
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

/** View binding of layout/shortcut_item. */
public final class ShortcutItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView icon;
    public final TextView label;

    private ShortcutItemBinding(LinearLayout rootView, ImageView icon, TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ShortcutItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses parent only for layout params, and adds the row to it only when attachToParent
        // asks.
        View root = inflater.inflate(R.layout.shortcut_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ShortcutItemBinding bind(View rootView) {
        ImageView icon = rootView.findViewById(R.id.icon);
        TextView label = rootView.findViewById(R.id.label);
        // Null only when both views were found; with both absent, icon is named.
        String missing = icon == null ? "icon" : label == null ? "label" : null;
        if (missing != null) {
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        return new ShortcutItemBinding((LinearLayout) rootView, icon, label);
    }
}
