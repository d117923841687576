/*
 * Converts MoreIconPackDto to and from JSON with Moshi. The constructor prepares a name lookup for
 * the single "data" key and gets a list adapter for MoreIconPackEntity. Both fromJson and writeDto
 * hand the array itself to that adapter, which uses whatever adapter Moshi supplies for each
 * entry. Unknown keys are skipped on read, and a missing "data" key yields a DTO whose list is
 * null.
 */
package com.norvetec.ic.presentation.iconpack.more;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import kotlin.collections.SetsKt;

public final class MoreIconPackDtoJsonAdapter extends JsonAdapter {

    private final JsonReader.Options options;

    private final JsonAdapter dataAdapter;

    public MoreIconPackDtoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // Index 0 of these options is "data" and matches the case 0 branch in fromJson, so a new
        // key needs both a name here and a matching case.
        JsonReader.Options options = JsonReader.Options.of("data");
        Intrinsics.checkNotNullExpressionValue(options, "of(...)");
        this.options = options;

        JsonAdapter adapter = moshi.adapter(
                Types.newParameterizedType(List.class, MoreIconPackEntity.class), SetsKt.emptySet(), "data");
        Intrinsics.checkNotNullExpressionValue(adapter, "adapter(...)");
        this.dataAdapter = adapter;
    }

    @Override
    public MoreIconPackDto fromJson(JsonReader reader) throws JsonDataException, IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");

        reader.beginObject();
        // This stays null unless a "data" name is read, and nothing rejects an object that lacks
        // the key.
        List<MoreIconPackEntity> data = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    // Unknown name: skip it together with its value
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    data = (List<MoreIconPackEntity>) this.dataAdapter.fromJson(reader);
                    break;
            }
        }
        reader.endObject();

        return new MoreIconPackDto(data);
    }

    @Override
    public void toJson(JsonWriter writer, Object value_) throws IOException {
        // The raw JsonAdapter signature takes Object, so the value is cast here, and a value of
        // another type fails with ClassCastException before anything is written.
        writeDto(writer, (MoreIconPackDto) value_);
    }

    public void writeDto(JsonWriter writer, MoreIconPackDto value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("data");
        this.dataAdapter.toJson(writer, value_.getData());
        writer.endObject();
    }

    @Override
    public String toString() {
        // The capacity of 37 is exactly the 21 + 15 + 1 characters of the three appended parts.
        String string = new StringBuilder(37).append("GeneratedJsonAdapter(").append("MoreIconPackDto").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
