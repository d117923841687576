package app.select.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import u2.AbstractSafeParcelable;
import u2.SafeParcelWriter;

/**
 * Field numbers 1 to 3 are the contract with SelectItemParcelableCreator. Renumbering one side
 * alone makes the reader drop or misplace values.
 */
public final class SelectItemParcelable extends AbstractSafeParcelable {
  public static final Parcelable.Creator<SelectItemParcelable> CREATOR = new SelectItemParcelableCreator();

  public final String intentString;
  public final String label;
  public final String packageName;

  public SelectItemParcelable(final String label, final String packageName, final String intentString) {
    this.label = label;
    this.packageName = packageName;
    this.intentString = intentString;
  }

  /**
   * Writes this object to the given {@link Parcel} as safe-parcel fields 1 to 3.
   *
   * @param dest  {@link Parcel} to write the {@link SelectItemParcelable} instance to
   * @param flags unused
   */
  @Override
  public final void writeToParcel(final Parcel dest, final int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // false means a null string writes no field at all. The reader then leaves that value null.
    SafeParcelWriter.writeString(dest, 1, label, false);
    SafeParcelWriter.writeString(dest, 2, packageName, false);
    SafeParcelWriter.writeString(dest, 3, intentString, false);
    // Back-fills the total size into the header opened at start, so a reader can skip the whole
    // object.
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

}
