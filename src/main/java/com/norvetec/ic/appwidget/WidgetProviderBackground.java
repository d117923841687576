/*
 * Widget provider whose only customization is reporting the fixed source name "bg" to its base
 * provider.
 */
package com.norvetec.ic.appwidget;

import widget.provider.BaseWidgetProvider;

public final class WidgetProviderBackground extends BaseWidgetProvider {

    private final String backgroundKey;

    public WidgetProviderBackground() {
        this.backgroundKey = "bg";
    }

    @Override
    public String getSourceName() {
        return backgroundKey;
    }

}
