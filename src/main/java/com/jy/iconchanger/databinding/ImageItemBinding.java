/*
 * Binds image_item, whose root is itself the ImageView, so there are no children to look up and
 * the binding only wraps the root.
 */
package com.jy.iconchanger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;

// Binding of res/layout/image_item.xml, whose root is the ImageView itself.
public final class ImageItemBinding implements ViewBinding {
    @NonNull private final ImageView rootView;

    private ImageItemBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent may be null when inflating unattached, but not when attachToParent is true,
        // because addView is then called on it.
        View root = inflater.inflate(R.layout.image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageItemBinding bind(@NonNull View rootView) {
        // Only a null argument is checked; a root of another type fails the cast below with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ImageItemBinding((ImageView) rootView);
    }
}
