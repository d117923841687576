/*
 * Carries the main screen's request between components as a Parcelable. writeToParcel and CREATOR
 * must keep the same field order (type, mode, widgetId, size, iconSize, iconUri), because a parcel
 * is read back by position, not by name.
 */
package com.jy.application.lib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the main screen is to make: a shortcut on the home screen (DEFAULT), one handed back to a
 * launcher (SHORTCUT) or a widget (WIDGET, with its type "sc" or "bg", id and size), at an icon
 * size (0: the launcher's), perhaps from a shared picture.
 */
public class ShortcutInput implements Parcelable {
    public enum Mode {
        DEFAULT,
        SHORTCUT,
        WIDGET
    }

    /**
     * A shared instance left at the field defaults: no type, mode DEFAULT, zero widget id and
     * sizes, and no icon URI.
     */
    public static final ShortcutInput DEFAULT = new ShortcutInput();

    public String type;
    public Mode mode = Mode.DEFAULT;
    public int widgetId;
    public int size;
    public int iconSize;
    public Uri iconUri;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // The mode travels as its constant name and is read back with valueOf, so both ends must
        // know the same constant names.
        dest.writeString(mode.name());
        dest.writeInt(widgetId);
        dest.writeInt(size);
        dest.writeInt(iconSize);
        dest.writeParcelable(iconUri, flags);
    }

    public static final Creator<ShortcutInput> CREATOR = new Creator<ShortcutInput>() {
        @Override
        public ShortcutInput createFromParcel(Parcel in) {
            ShortcutInput input = new ShortcutInput();
            input.type = in.readString();
            input.mode = Mode.valueOf(in.readString());
            input.widgetId = in.readInt();
            input.size = in.readInt();
            input.iconSize = in.readInt();
            // Uri's class loader is given so the parcel can rebuild the Uri object.
            input.iconUri = in.readParcelable(Uri.class.getClassLoader());
            return input;
        }

        @Override
        public ShortcutInput[] newArray(int size) {
            return new ShortcutInput[size];
        }
    };
}
