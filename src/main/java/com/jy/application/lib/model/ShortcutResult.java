/*
 * Wraps the Intent that the change screen returned so it can travel in a Parcel. Only that intent
 * is written, and CREATOR reads it back and builds the result again with a null context.
 */
package com.jy.application.lib.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shortcut made: its intent, label and icon as the change screen handed them back.
 */
public class ShortcutResult implements Parcelable {
    private final Intent data;

    public ShortcutResult(Context context, Intent data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    public static final Creator<ShortcutResult> CREATOR = new Creator<ShortcutResult>() {
        @Override
        public ShortcutResult createFromParcel(Parcel in) {
            return new ShortcutResult(null, in.readParcelable(Intent.class.getClassLoader()));
        }

        @Override
        public ShortcutResult[] newArray(int size) {
            return new ShortcutResult[size];
        }
    };
}
