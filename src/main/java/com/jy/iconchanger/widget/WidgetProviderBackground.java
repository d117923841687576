/*
 * Widget provider for the bg type, using the background layout.
 */
package com.jy.iconchanger.widget;

public class WidgetProviderBackground extends WidgetProvider {

    @Override
    protected String getWidgetType() {
        return "bg";
    }

}
