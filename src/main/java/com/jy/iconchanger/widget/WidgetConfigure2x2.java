/*
 * Configure activity for the 2x2 widget: size code 2, scale 2.75.
 */
package com.jy.iconchanger.widget;

public class WidgetConfigure2x2 extends WidgetConfigureParent {
    @Override
    int getSize() {
        return Const.SIZE_2x2;
    }

    @Override
    float getScale() {
        return Const.SCALE_2x2;
    }
}
