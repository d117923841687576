/*
 * Bundles an app argument, an icon, an intent and a label into one immutable Parcelable value so
 * it can travel through an Android Parcel and be rebuilt on the other side. All four parts must be
 * non-null at construction. writeToParcel writes them in a fixed order that Creator reads back in
 * the same order. equals and hashCode compare the same four fields, so a rebuilt copy matches its
 * source.
 */
package app.decorate;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvetec.ic.presentation.common.AppArgument;

import app.icon.Icon2;
import app.icon.Label;

public final class DecorateArgument implements Parcelable {
    /**
     * Android looks this static field up by name to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<DecorateArgument> CREATOR = new Creator();

    private final AppArgument app;
    private final Icon2 icon;
    private final Intent intent;
    private final Label label;

    public DecorateArgument(AppArgument app, Icon2 icon, Intent intent, Label label) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intrinsics.checkNotNullParameter(label, "label");
        this.app = app;
        this.icon = icon;
        this.intent = intent;
        this.label = label;
    }

    public final AppArgument getApp() {
        return this.app;
    }

    public final Icon2 getIcon() {
        return this.icon;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public final Label getLabel() {
        return this.label;
    }

    /**
     * Value equality over all four fields, checked in declaration order; an object of any other
     * class is never equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DecorateArgument)) {
            return false;
        }
        DecorateArgument decorateArgument = (DecorateArgument) obj;
        if (!Intrinsics.areEqual(this.app, decorateArgument.app)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.icon, decorateArgument.icon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.intent, decorateArgument.intent)) {
            return false;
        }
        return Intrinsics.areEqual(this.label, decorateArgument.label);
    }

    public int hashCode() {
        // Standard 31-multiplier combination of the four field hashes; it relies on every field
        // being non-null, which the constructor enforces.
        return (((((this.app.hashCode() * 31) + this.icon.hashCode()) * 31) + this.intent.hashCode()) * 31) + this.label.hashCode();
    }

    public String toString() {
        return "DecorateArgument(app=" + app + ", icon=" + icon + ", intent=" + intent + ", label=" + label + ")";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The field order below is the wire format; changing it without changing createFromParcel
        // mixes up the fields on read.
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeParcelable(this.app, flags);
        parcel.writeParcelable(this.icon, flags);
        parcel.writeParcelable(this.intent, flags);
        parcel.writeParcelable(this.label, flags);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final DecorateArgument createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Each value is read with this class's loader so the app's Parcelable types resolve; a
            // null read fails the constructor checks and a read of the wrong type fails its cast.
            return new DecorateArgument(
                    (AppArgument) parcel.readParcelable(DecorateArgument.class.getClassLoader()),
                    (Icon2) parcel.readParcelable(DecorateArgument.class.getClassLoader()),
                    (Intent) parcel.readParcelable(DecorateArgument.class.getClassLoader()),
                    (Label) parcel.readParcelable(DecorateArgument.class.getClassLoader()));
        }

        @Override // android.os.Parcelable.Creator
        public final DecorateArgument[] newArray(int i) {
            return new DecorateArgument[i];
        }
    }
}
