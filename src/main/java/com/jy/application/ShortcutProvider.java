/*
 * Lets a screen ask its host for what to build: mode, type, widget id and size, icon size and an
 * icon URI, plus the ShortcutResult. initShortcut hands the host an Intent to set up from.
 */
package com.jy.application;

import android.content.Intent;
import android.net.Uri;

import com.jy.application.lib.model.ShortcutResult;

/**
 * What the middle version's main screen asks its activity: what to make (mode, widget type, id
 * and size, icon size, a shared picture) and the shortcut made.
 */
public interface ShortcutProvider {
    ShortcutResult getShortcut();

    String getType();

    int getMode();

    int getWidgetId();

    int getSize();

    void initShortcut(Intent intent);

    int getIconSize();

    Uri getIconUri();
}
