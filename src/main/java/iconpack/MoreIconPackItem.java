/*
 * Holds one icon pack row as an immutable value: package name, title, developer and image URL. Its
 * equality, hash and text form all cover the four fields.
 */
package iconpack;

import kotlin.jvm.internal.Intrinsics;

public final class MoreIconPackItem implements ListItem{

    private final String packageName;
    private final String title;
    private final String developer;
    private final String imageUrl;

    public MoreIconPackItem(String packageName, String title, String developer, String imageUrl)
    {
        super();
        // Each field is rejected when null, so equals and hashCode can use the fields without null
        // checks.
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(developer, "developer");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        this.packageName = packageName;
        this.title = title;
        this.developer = developer;
        this.imageUrl = imageUrl;
    }

    public final String getDeveloper() {
        return this.developer;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Compares fields in declaration order and stops at the first mismatch; an object of any other
     * type, including other ListItem kinds, is never equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MoreIconPackItem)) {
            return false;
        } else {
            MoreIconPackItem that = (MoreIconPackItem)other;
            if (!Intrinsics.areEqual(this.packageName, that.packageName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            } else if (!Intrinsics.areEqual(this.developer, that.developer)) {
                return false;
            } else if (!Intrinsics.areEqual(this.imageUrl, that.imageUrl)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        // Folds the four string hashes with multiplier 31 in field order, wrapping on int
        // overflow; if each hash were 1, the result would be ((1*31+1)*31+1)*31+1 = 30784.
        return ((this.packageName.hashCode() * 31 + this.title.hashCode()) * 31 + this.developer.hashCode()) * 31 + this.imageUrl.hashCode();
    }

    public String toString() {
        // Example output: MoreIconPackItem(packageName=a, title=b, developer=c, imageUrl=d).
        return "MoreIconPackItem(packageName=" + this.packageName + ", title=" + this.title + ", developer=" + this.developer + ", imageUrl=" + this.imageUrl + ")";
    }
}
