/*
 * Inflates text_item, whose root is a single TextView, and wraps it without any bind method or
 * child lookup.
 */
package com.jy.iconchanger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;

/** View binding of layout/text_item. */
public final class TextItemBinding implements ViewBinding {
    private final TextView rootView;

    private TextItemBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static TextItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast fails with ClassCastException if the layout root is not a TextView.
        return new TextItemBinding((TextView) root);
    }
}
