/*
 * Rebuilds a SelectItemParcelable from a parcel written as numbered fields. The loop reads field
 * headers up to the object's end offset and accepts fields 1 to 3 in any order; a field that is
 * absent leaves its value null.
 */
package app.select.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import u2.SafeParcelReader;

public final class SelectItemParcelableCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel in) {

      int end = SafeParcelReader.validateObjectHeader(in);
      String label = null;
      String packageName = null;
      String intentString = null;

      while(in.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(in);
         switch(SafeParcelReader.getFieldId(header)) {
            case 1:
               label = SafeParcelReader.createString(in, header);
               break;
            case 2:
               packageName = SafeParcelReader.createString(in, header);
               break;
            case 3:
               intentString = SafeParcelReader.createString(in, header);
               break;
            default:
               // Unknown field ids are skipped rather than rejected, so a parcel that carries
               // extra fields still parses.
               SafeParcelReader.skipUnknownField(in, header);
         }
      }

      SafeParcelReader.ensureAtEnd(in, end);
      SelectItemParcelable item = new SelectItemParcelable(label, packageName, intentString);
      return item;
   }

   @Override
   public final Object[] newArray(int size) {
      return new SelectItemParcelable[size];
   }
}
