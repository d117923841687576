/*
 * Differs from the other "sc" providers only in its class name; its one behavior is returning "sc"
 * to BaseWidgetProvider.
 */
package com.jy.iconchanger.widget;

import widget.provider.BaseWidgetProvider;

/**
 * An older 2x2 shortcut widget (rows of type "sc"). Placed widgets keep this class name;
 * BaseWidgetProvider draws them.
 */
public final class WidgetProvider2x2 extends BaseWidgetProvider {

    @Override
    public String getSourceName() {
        return "sc";
    }

}
