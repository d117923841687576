/*
 * Differs from the other "bg" providers only in its class name; its one behavior is returning "bg"
 * to BaseWidgetProvider.
 */
package com.jy.iconchanger.widget;

import widget.provider.BaseWidgetProvider;

/**
 * An older 3x2 background widget (rows of type "bg"). Placed widgets keep this class name;
 * BaseWidgetProvider draws them.
 */
public final class WidgetProviderBG3x2 extends BaseWidgetProvider {

    @Override
    public String getSourceName() {
        return "bg";
    }

}
