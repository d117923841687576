/*
 * Configure activity for the 3x3 widget: size code 3, scale 4.5.
 */
package com.jy.iconchanger.widget;

public class WidgetConfigure3x3 extends WidgetConfigureParent {
    @Override
    int getSize() {
        return Const.SIZE_3x3;
    }

    @Override
    float getScale() {
        return Const.SCALE_3x3;
    }
}
