/*
 * Holds the list of icon pack entries taken from a JSON object's "data" array, with equals,
 * hashCode and toString that compare and print by list content. MoreIconPackDtoJsonAdapter builds
 * it in fromJson and reads it back through getData in writeDto. The list is null when the key was
 * absent.
 */
package com.norvetec.ic.presentation.iconpack.more;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;

@JsonClass(generateAdapter = true)
public final class MoreIconPackDto {

    private final List<MoreIconPackEntity> data;

    public MoreIconPackDto(@Json(name = "data") List<MoreIconPackEntity> data) {
        this.data = data;
    }

    public final List<MoreIconPackEntity> getData() {
        return this.data;
    }

    public final MoreIconPackDto copy(@Json(name = "data") List<MoreIconPackEntity> data) {
        return new MoreIconPackDto(data);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MoreIconPackDto)) return false;

        MoreIconPackDto dto = (MoreIconPackDto) other;
        if (!Intrinsics.areEqual(this.data, dto.data)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, which matches equals, since areEqual treats two null lists as
        // equal.
        return this.data == null ? 0 : this.data.hashCode();
    }

    @Override
    public String toString() {
        return "MoreIconPackDto(data=" + this.data + ")";
    }
}
