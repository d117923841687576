/*
 * Stand-in for the Dhaval2404 colour picker's listener (see MaterialColorPickerDialog): gets the
 * picked colour and its hex text.
 */
package com.github.dhaval2404.colorpicker.listener;

public interface ColorListener {
    void onColorSelected(int color, String colorHex);
}
