/*
 * Shared accessors for a stored selectable entry: raw icon bytes, intent string, display name and
 * package name.
 */
package com.jy.application.realm_model;

public interface IRealmSelectItem {

    byte[] getIcon();
    String getIntent();
    String getName();
    String getPackageName();

    void setIcon(byte[] value);
    void setIntent(String value);
    void setName(String value);
    void setPackageName(String value);

}
