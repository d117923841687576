/*
 * Differs from the other "sc" providers only in its class name; its one behavior is returning "sc"
 * to BaseWidgetProvider.
 */
package com.jy.iconchanger.widget;

import widget.provider.BaseWidgetProvider;

/**
 * An older 1x1 shortcut widget (rows of type "sc"). Placed widgets keep this class name;
 * BaseWidgetProvider draws them.
 */
public final class WidgetProvider1x1 extends BaseWidgetProvider {

    @Override
    public String getSourceName() {
        return "sc";
    }

}
