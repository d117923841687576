/*
 * Differs from the other "bg" providers only in its class name; its one behavior is returning "bg"
 * to BaseWidgetProvider.
 */
package com.jy.iconchanger.widget;

import widget.provider.BaseWidgetProvider;

/**
 * An older 4x1 background widget (rows of type "bg"). Placed widgets keep this class name;
 * BaseWidgetProvider draws them.
 */
public final class WidgetProviderBG4x1 extends BaseWidgetProvider {

    @Override
    public String getSourceName() {
        return "bg";
    }

}
