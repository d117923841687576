/*
 * Describes one icon pack in a list by its package name, title, developer and image URL, all held
 * as nullable strings. MoreIconPackEntityJsonAdapter creates instances from the JSON keys of the
 * same names and reads the getters back when writing. copy, equals, hashCode and toString give the
 * class value semantics over those four fields.
 */
package com.norvetec.ic.presentation.iconpack.more;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class MoreIconPackEntity {

    private final String packageName;

    private final String title;

    private final String developer;

    private final String imageUrl;

    public MoreIconPackEntity(
            @Json(name = "packageName") String packageName,
            @Json(name = "title") String title,
            @Json(name = "developer") String developer,
            @Json(name = "imageUrl") String imageUrl
    ) {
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

    public final MoreIconPackEntity copy(
            @Json(name = "packageName") String packageName,
            @Json(name = "title") String title,
            @Json(name = "developer") String developer,
            @Json(name = "imageUrl") String imageUrl
    ) {
        // copy has no default values here, so callers must pass the unchanged fields as well as
        // the ones they change.
        return new MoreIconPackEntity(packageName, title, developer, imageUrl);
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MoreIconPackEntity)) return false;

        MoreIconPackEntity entity = (MoreIconPackEntity) other;
        // Fields are compared in declaration order with null-tolerant equality, so two entries
        // whose fields are all null are equal.
        if (!Intrinsics.areEqual(this.packageName, entity.packageName)) return false;
        if (!Intrinsics.areEqual(this.title, entity.title)) return false;
        if (!Intrinsics.areEqual(this.developer, entity.developer)) return false;
        if (!Intrinsics.areEqual(this.imageUrl, entity.imageUrl)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0 and each step multiplies by 31, so field order matters. With only
        // imageUrl set to "a" (hash 97) the result is 97, while with only developer set to "a" it
        // is 97 * 31 = 3007.
        int result = this.packageName == null ? 0 : this.packageName.hashCode();
        result = (31 * result) + (this.title == null ? 0 : this.title.hashCode());
        result = (31 * result) + (this.developer == null ? 0 : this.developer.hashCode());
        result = (31 * result) + (this.imageUrl == null ? 0 : this.imageUrl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MoreIconPackEntity(packageName=" + this.packageName + ", title=" + this.title + ", developer=" + this.developer + ", imageUrl=" + this.imageUrl + ")";
    }
}
