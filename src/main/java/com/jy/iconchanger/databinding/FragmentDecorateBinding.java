/*
 * Looks up sixteen fragment_decorate views by id in a fixed order and passes them as one array to
 * a constructor that casts each slot to its field's type. bind and the constructor must agree slot
 * by slot: inserting an id without shifting the constructor's indices would put views in the wrong
 * fields or fail a cast. A missing view stops the loop at once and is reported by full resource
 * name.
 */
package com.jy.iconchanger.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jy.iconchanger.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

// Binding of res/layout/fragment_decorate.xml: the views DecorateFragment uses.
public final class FragmentDecorateBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final ImageView icon;
    /**
     * Kept as a plain View, so any view class is accepted for this id without a cast.
     */
    @NonNull public final View decorateButtonLayout;
    @NonNull public final TextView detailText;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView statusText;
    @NonNull public final TextView infoText;
    @NonNull public final TextView countText;
    @NonNull public final TextView valueText;
    @NonNull public final View decorateSeekBarLayout;
    @NonNull public final TextView labelText;
    @NonNull public final DiscreteSeekBar seekBar;
    @NonNull public final View buttonPrev;
    @NonNull public final View buttonNext;
    @NonNull public final View buttonClose;

    /**
     * views must hold slots 0 to 15 exactly as bind fills them; a cast throws ClassCastException
     * if, for example, slot 12 is not a DiscreteSeekBar.
     */
    private FragmentDecorateBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
        this.rootView = rootView;
        this.toolbar = (Toolbar) views[0];
        this.icon = (ImageView) views[1];
        this.decorateButtonLayout = views[2];
        this.detailText = (TextView) views[3];
        this.titleText = (TextView) views[4];
        this.subtitleText = (TextView) views[5];
        this.statusText = (TextView) views[6];
        this.infoText = (TextView) views[7];
        this.countText = (TextView) views[8];
        this.valueText = (TextView) views[9];
        this.decorateSeekBarLayout = views[10];
        this.labelText = (TextView) views[11];
        this.seekBar = (DiscreteSeekBar) views[12];
        this.buttonPrev = views[13];
        this.buttonNext = views[14];
        this.buttonClose = views[15];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDecorateBinding bind(@NonNull View rootView) {
        // This order sets the array indices the constructor reads: toolbar is 0, seekBar is 12 and
        // buttonClose is 15.
        int[] ids = {
                R.id.toolbar, R.id.icon, R.id.decorateButtonLayout, R.id.detailText, R.id.titleText,
                R.id.subtitleText, R.id.statusText, R.id.infoText, R.id.countText, R.id.valueText,
                R.id.decorateSeekBarLayout, R.id.labelText, R.id.seekBar, R.id.buttonPrev,
                R.id.buttonNext, R.id.buttonClose};
        View[] views = new View[ids.length];
        // Stops at the first null, so later ids are never looked up; if only labelText is absent,
        // the throw happens at i = 11.
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root must be a LinearLayout.
        return new FragmentDecorateBinding((LinearLayout) rootView, views);
    }
}
