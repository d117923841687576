/*
 * Holds the four values IconPackIconFragment needs: the app, the icon pack's package name, an
 * intent and a label. It is Parcelable so ArgsFactory can store it in the fragment's arguments and
 * onCreate can read it back. writeToParcel and ArgumentCreator.createFromParcel must keep the same
 * field order: app, package name, intent, label.
 */
package app.iconpack;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.icon.Label;

import com.norvetec.ic.presentation.common.AppArgument;

import kotlin.jvm.internal.Intrinsics;

public final class IconPackArgument implements Parcelable {
  /**
   * Android finds this static field by name when it rebuilds instances from a Parcel.
   */
  public static final Parcelable.Creator<IconPackArgument> CREATOR = new ArgumentCreator();
  private final AppArgument app;
  private final String packageName;
  private final Intent intent;
  private final Label label;

  public IconPackArgument(AppArgument app, String packageName, Intent intent, Label label) {
    this.app = app;
    this.packageName = packageName;
    this.intent = intent;
    this.label = label;
  }

  public final AppArgument getApp() {
    return this.app;
  }

  public final Intent getIntent() {
    return this.intent;
  }

  public final Label getLabel() {
    return this.label;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public final String getPackageName() {
    return this.packageName;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof IconPackArgument)) {
      return false;
    }
    IconPackArgument iconPackArgument = (IconPackArgument) obj;
    // areEqual compares nulls without throwing, field by field in declaration order.
    return Intrinsics.areEqual(this.app, iconPackArgument.app) && Intrinsics.areEqual(this.packageName, iconPackArgument.packageName) && Intrinsics.areEqual(this.intent, iconPackArgument.intent) && Intrinsics.areEqual(this.label, iconPackArgument.label);
  }

  @Override
  public int hashCode() {
    // Calls hashCode on every field directly, so a null field throws NullPointerException here.
    // Example with field hashes 1, 2, 3, 4: ((1*31+2)*31+3)*31+4 = 31810.
    return (((((this.app.hashCode() * 31) + this.packageName.hashCode()) * 31) + this.intent.hashCode()) * 31) + this.label.hashCode();
  }

  @Override
  public String toString() {
    return "GetIconPackageIconArgument(app=" + app + ", packageName=" + packageName + ", intent=" + intent + ", label=" + label + ")";
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The order written here is the order createFromParcel reads back; changing one side alone
    // misreads every later field.
    dest.writeParcelable(this.app, flags);
    dest.writeString(this.packageName);
    dest.writeParcelable(this.intent, flags);
    dest.writeParcelable(this.label, flags);
  }

  public static final class ArgumentCreator implements Parcelable.Creator<IconPackArgument> {
    @Override
    public final IconPackArgument createFromParcel(Parcel parcel) {
      // This class's loader is used so the nested Parcelable types (AppArgument, Intent, Label)
      // can be found when they are read.
      ClassLoader classLoader = IconPackArgument.class.getClassLoader();
      return new IconPackArgument((AppArgument) parcel.readParcelable(classLoader), parcel.readString(),
          (Intent) parcel.readParcelable(classLoader), (Label) parcel.readParcelable(classLoader));
    }

    @Override
    public final IconPackArgument[] newArray(int i) {
      return new IconPackArgument[i];
    }
  }
}
