/*
 * Configure activity for the 1x1 widget: size code 1, scale 1.0.
 */
package com.jy.iconchanger.widget;

public class WidgetConfigure1x1 extends WidgetConfigureParent {
    @Override
    int getSize() {
        return Const.SIZE_1x1;
    }

    @Override
    float getScale() {
        return Const.SCALE_1x1;
    }
}
