/*
 * A Realm model for a selected shortcut, with the same four fields as the app model: icon bytes,
 * intent string, name and package name. Each interface accessor goes through a realmGet$ or
 * realmSet$ method, which is a Realm proxy subclass's hook for reading and writing the database. A
 * plain instance made with new just uses its own fields.
 */
package com.jy.application.realm_model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmSelectShortcutItem extends RealmObject implements IRealmSelectItem {

    private byte[] icon;
    private String intent;
    private String name;
    private String packageName;

    /**
     * A plain instance is not a RealmObjectProxy, so the context injection is skipped.
     */
    public RealmSelectShortcutItem() {
        // only runs for Realm's generated proxy subclasses
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The getters and setters call realmGet$ and realmSet$ rather than the fields, so that an
     * override in a proxy is used.
     */
    @Override
    public byte[] getIcon() {
        return realmGet$icon();
    }

    @Override
    public String getIntent() {
        return realmGet$intent();
    }

    @Override
    public String getName() {
        return realmGet$name();
    }

    @Override
    public String getPackageName() {
        return realmGet$packageName();
    }

    @Override
    public void setIcon(byte[] value) {
        realmSet$icon(value);
    }

    @Override
    public void setIntent(String value) {
        realmSet$intent(value);
    }

    @Override
    public void setName(String value) {
        realmSet$name(value);
    }

    @Override
    public void setPackageName(String value) {
        realmSet$packageName(value);
    }

    /**
     * These field-backed versions only store values while the object is not managed by Realm.
     */
    public byte[] realmGet$icon() {
        return icon;
    }

    public String realmGet$intent() {
        return intent;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$packageName() {
        return packageName;
    }

    public void realmSet$icon(byte[] value) {
        this.icon = value;
    }

    public void realmSet$intent(String value) {
        this.intent = value;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public void realmSet$packageName(String value) {
        this.packageName = value;
    }

}
