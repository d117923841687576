/*
 * Inflates or binds image_frame, a FrameLayout root with a single ImageView named imageView.
 * inflate adds the frame to parent only when attachToParent is set; bind then checks for the child
 * and throws NullPointerException naming imageView if it is absent.
 */
package com.jy.iconchanger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;

/** View binding of layout/image_frame. */
public final class ImageFrameBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView imageView;

    private ImageFrameBinding(FrameLayout rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ImageFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always unattached here, so the returned root is the frame and not parent.
        View root = inflater.inflate(R.layout.image_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageFrameBinding bind(View rootView) {
        ImageView imageView = rootView.findViewById(R.id.imageView);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: imageView");
        }
        // A root that is not a FrameLayout fails this cast.
        return new ImageFrameBinding((FrameLayout) rootView, imageView);
    }
}
