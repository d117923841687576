/*
 * Immutable value holder for one app row with five fields: a nullable Integer id, plus label,
 * package name, intent string and icon path. SelectItemDaoImpl builds instances from cursor rows
 * and reads them back through the getters to bind insert parameters, so the constructor's argument
 * order must stay in step with that mapping. Equality, hashing and toString each cover all five
 * fields.
 */
package app.select.db;

import kotlin.jvm.internal.Intrinsics;

public final class SelectAppItem implements SelectItem {

    private final Integer id;

    private final String label;

    private final String packageName;

    private final String intentString;

    private final String iconPath;

    public SelectAppItem(Integer id, 
                     String label, 
                     String packageName, 
                     String intentString, 
                     String iconPath) { 

        this.id = id;
        this.label = label;
        this.packageName = packageName;
        this.intentString = intentString;
        this.iconPath = iconPath;
    }

    public final String getIconPath() { 
        return iconPath;
    }
 
    public final Integer getId() { 
        return id;
    }
 
    public final String getIntentString() { 
        return intentString;
    }
 
    public final String getLabel() { 
        return label;
    }
 
    public final String getPackageName() { 
        return packageName;
    }
 
    @Override
    public boolean equals(Object other) { 
        // Returns false at the first differing field, in the order id, label, packageName,
        // intentString, iconPath; each check is null-safe, so two null ids count as equal.
        return this == other ? true : (!(other instanceof SelectAppItem) ? false : (!Intrinsics.areEqual(this.id, ((SelectAppItem)other).id) ? false : (!Intrinsics.areEqual(this.label, ((SelectAppItem)other).label) ? false : (!Intrinsics.areEqual(this.packageName, ((SelectAppItem)other).packageName) ? false : (!Intrinsics.areEqual(this.intentString, ((SelectAppItem)other).intentString) ? false : Intrinsics.areEqual(this.iconPath, ((SelectAppItem)other).iconPath))))));
    }
 
    @Override
    public int hashCode() { 
        Integer id = this.id;
        // A fold with multiplier 31 over the five fields; id and iconPath add 0 when null, while
        // label, packageName and intentString are dereferenced directly and must be non-null when
        // hashing.
        int result = (id == null ? 0 : id.hashCode()) * 31 + this.label.hashCode();
        result = (result * 31 + this.packageName.hashCode()) * 31 + this.intentString.hashCode();
        String iconPath = this.iconPath;
        return result * 31 + (iconPath == null ? 0 : iconPath.hashCode());
    }

    @Override
    public String toString() { 
        Integer id = this.id;
        String label = this.label;
        String packageName = this.packageName;
        String intentString = this.intentString;
        String iconPath = this.iconPath;
        return "RoomSelectAppItem(id=" + id + ", label=" + label + ", packageName=" + packageName + ", intentString=" + intentString + ", iconPath=" + iconPath + ")";
    }
}
