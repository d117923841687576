/*
 * Differs from the other "sc" providers only in its class name; its one behavior is returning "sc"
 * to BaseWidgetProvider.
 */
package com.jy.iconchanger.widget;

import widget.provider.BaseWidgetProvider;

/**
 * An older 3x3 shortcut widget (rows of type "sc"). Placed widgets keep this class name;
 * BaseWidgetProvider draws them.
 */
public final class WidgetProvider3x3 extends BaseWidgetProvider {

    @Override
    public String getSourceName() {
        return "sc";
    }

}
