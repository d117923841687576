/*
 * Stand-in for the Dhaval2404 colour picker (com.github.dhaval2404:colorpicker), which no registry
 * here serves: the Builder members the app calls. show() opens a dialog with a grid of the given
 * colours (a tick on the default one); a tap hands the colour and its hex text to the listener and
 * closes the dialog.
 */
package com.github.dhaval2404.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.github.dhaval2404.colorpicker.listener.ColorListener;
import com.github.dhaval2404.colorpicker.model.ColorShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder only stores its settings, and show() reads them as each grid cell is drawn. Every colour
 * string must be one Color.parseColor accepts, such as #FF5722, or drawing or tapping that cell
 * throws IllegalArgumentException. The tick appears only where the resolved default colour equals
 * the parsed colour exactly, alpha included, so #FF5722 matches a resource of 0xFFFF5722 but not
 * 0x80FF5722.
 */
public final class MaterialColorPickerDialog {
    private MaterialColorPickerDialog() {
    }

    public static final class Builder {
        private final Context context;
        private final List<String> colors = new ArrayList<>();
        private ColorShape colorShape = ColorShape.CIRCLE;
        private boolean tickColorPerCard;
        private Integer defaultColor;
        private ColorListener colorListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColors(List<String> colors) {
            this.colors.clear();
            this.colors.addAll(colors);
            return this;
        }

        public Builder setColorShape(ColorShape colorShape) {
            this.colorShape = colorShape;
            return this;
        }

        /** True: each tick is black or white, whichever reads on its swatch; false: always white. */
        public Builder setTickColorPerCard(boolean tickColorPerCard) {
            this.tickColorPerCard = tickColorPerCard;
            return this;
        }

        public Builder setDefaultColor(@ColorRes int defaultColor) {
            this.defaultColor = ContextCompat.getColor(context, defaultColor);
            return this;
        }

        public Builder setColorListener(ColorListener colorListener) {
            this.colorListener = colorListener;
            return this;
        }

        public AlertDialog show() {
            int density = Math.round(context.getResources().getDisplayMetrics().density);
            GridView grid = new GridView(context);
            grid.setNumColumns(5);
            grid.setPadding(16 * density, 16 * density, 16 * density, 0);
            grid.setVerticalSpacing(8 * density);
            grid.setHorizontalSpacing(8 * density);
            grid.setAdapter(new ArrayAdapter<String>(context, 0, colors) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    int color = Color.parseColor(getItem(position));
                    GradientDrawable swatch = new GradientDrawable();
                    swatch.setShape(colorShape == ColorShape.CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
                    swatch.setColor(color);
                    swatch.setStroke(density, Color.LTGRAY);
                    TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                    cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40 * density));
                    cell.setGravity(Gravity.CENTER);
                    cell.setBackground(swatch);
                    cell.setText(defaultColor != null && defaultColor == color ? "\u2713" : "");
                    boolean light = Color.alpha(color) < 128 || ColorUtils.calculateLuminance(color) > 0.5;
                    cell.setTextColor(tickColorPerCard && light ? Color.BLACK : Color.WHITE);
                    return cell;
                }
            });
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("Choose colour")
                    .setView(grid)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            grid.setOnItemClickListener((parent, view, position, id) -> {
                String hex = colors.get(position);
                if (colorListener != null) {
                    colorListener.onColorSelected(Color.parseColor(hex), hex);
                }
                dialog.dismiss();
            });
            return dialog;
        }
    }
}
