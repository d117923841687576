/*
 * Resolves every view of the change-icon screen from an already inflated tree in one pass, so
 * callers read them as final fields. Each lookup goes through find, which throws with the full
 * resource name of the first absent id, in field order from button to titleText, before any
 * binding exists. The root must be a FrameLayout.
 */
package com.jy.iconchanger.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;

/** View binding of layout fragment_change (the change-icon screen). */
public final class FragmentChangeBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final Button button;
    public final Button buttonClose;
    public final Button buttonNext;
    public final Button buttonPlay;
    public final Button buttonStop;
    public final LinearLayout changeLabelColorLayout;
    public final LinearLayout changeLabelSizeLayout;
    public final FrameLayout frameContent;
    public final ImageView icon;
    public final ImageView iconWatermark;
    public final TextView iconWatermarkGuide;
    public final Button iconWatermarkRemoveButton;
    public final LinearLayout imagePreview;
    public final EditText inputText;
    public final ContentLoadingProgressBar progressBar;
    public final SeekBar seekBar;
    public final TextView titleText;

    /**
     * Lookups run in declaration order, so a tree missing both buttonPlay and seekBar reports
     * buttonPlay.
     */
    private FragmentChangeBinding(View root) {
        rootView = (FrameLayout) root;
        button = find(root, R.id.button);
        buttonClose = find(root, R.id.buttonClose);
        buttonNext = find(root, R.id.buttonNext);
        buttonPlay = find(root, R.id.buttonPlay);
        buttonStop = find(root, R.id.buttonStop);
        changeLabelColorLayout = find(root, R.id.changeLabelColorLayout);
        changeLabelSizeLayout = find(root, R.id.changeLabelSizeLayout);
        frameContent = find(root, R.id.frameContent);
        icon = find(root, R.id.icon);
        iconWatermark = find(root, R.id.iconWatermark);
        iconWatermarkGuide = find(root, R.id.iconWatermarkGuide);
        iconWatermarkRemoveButton = find(root, R.id.iconWatermarkRemoveButton);
        imagePreview = find(root, R.id.imagePreview);
        inputText = find(root, R.id.inputText);
        progressBar = find(root, R.id.progressBar);
        seekBar = find(root, R.id.seekBar);
        titleText = find(root, R.id.titleText);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No inflate method here; the caller supplies the tree.
     */
    public static FragmentChangeBinding bind(View rootView) {
        return new FragmentChangeBinding(rootView);
    }

    /**
     * The unchecked cast trusts each field's declared type; a view of another class is caught at
     * the assignment in the constructor, with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName gives the package-qualified name in package:type/entry form, not
            // only the short id.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
