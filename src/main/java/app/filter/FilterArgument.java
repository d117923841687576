/*
 * Bundles an app, icon, intent and label into one immutable Parcelable value so it can travel
 * between Android components. The constructor checks that none of the fields is null.
 * writeToParcel and the nested Creator form a pair: they write and read back the four values in
 * the same fixed order, so changing one side without the other corrupts the restored object.
 * equals, hashCode and toString all cover the same four fields.
 */
package app.filter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvetec.ic.presentation.common.AppArgument;

import app.icon.Icon2;
import app.icon.Label;

public final class FilterArgument implements Parcelable {
    public static final Parcelable.Creator<FilterArgument> CREATOR = new Creator();

    private final AppArgument app;
    private final Icon2 icon;
    private final Intent intent;
    private final Label label;

    /**
     * Each check throws at once for a null argument and names it, so no instance ever holds a null
     * field.
     */
    public FilterArgument(AppArgument app, Icon2 icon, Intent intent, Label label) {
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
        return app;
    }

    public final Icon2 getIcon() {
        return icon;
    }

    public final Intent getIntent() {
        return intent;
    }

    /**
     * Zero means no contents are flagged as special, such as file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    public final Label getLabel() {
        return label;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilterArgument)) {
            return false;
        }
        FilterArgument other = (FilterArgument) o;
        if (!Intrinsics.areEqual(app, other.app)) {
            return false;
        }
        if (!Intrinsics.areEqual(icon, other.icon)) {
            return false;
        }
        if (!Intrinsics.areEqual(intent, other.intent)) {
            return false;
        }
        if (!Intrinsics.areEqual(label, other.label)) {
            return false;
        }
        return true;
    }

    /**
     * Uses a 31-multiplier chain over the same fields that equals compares. With field hashes a,
     * b, c and d the result is 31³a + 31²b + 31c + d, wrapping on int overflow.
     */
    public int hashCode() {
        int result = app.hashCode();
        result = 31 * result + icon.hashCode();
        result = 31 * result + intent.hashCode();
        result = 31 * result + label.hashCode();
        return result;
    }

    public String toString() {
        return "FilterArgument(app=" + app + ", icon=" + icon + ", intent=" + intent + ", label=" + label + ")";
    }

    /**
     * The write order here (app, icon, intent, label) must match the reads in createFromParcel.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeParcelable(app, flags);
        dest.writeParcelable(icon, flags);
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(label, flags);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final FilterArgument createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the values in write order with this class's loader. A null read fails the
            // constructor's null check.
            return new FilterArgument((AppArgument) parcel.readParcelable(FilterArgument.class.getClassLoader()), (Icon2) parcel.readParcelable(FilterArgument.class.getClassLoader()), (Intent) parcel.readParcelable(FilterArgument.class.getClassLoader()), (Label) parcel.readParcelable(FilterArgument.class.getClassLoader()));
        }

        @Override
        public final FilterArgument[] newArray(int size) {
            return new FilterArgument[size];
        }
    }
}
