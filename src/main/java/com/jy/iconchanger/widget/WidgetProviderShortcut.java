/*
 * Widget provider for the sc type, using the shortcut layout.
 */
package com.jy.iconchanger.widget;

public class WidgetProviderShortcut extends WidgetProvider {

    @Override
    protected String getWidgetType() {
        return "sc";
    }

}
