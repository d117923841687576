/*
 * The package name goes to MoreIconData's constructor and is also kept in a public final field for
 * callers that read it directly.
 */
package com.jy.application.old.more_icons;

import com.jy.application.more_icons.MoreIconData;

/**
 * An icon pack to get, as the ActionBarSherlock version lists them; its package names its store
 * page.
 */
public class MoreIconItem extends MoreIconData {
    public final String packageName;

    public MoreIconItem(String name, String packageName, String developer) {
        super(name, packageName, developer);
        this.packageName = packageName;
    }
}
